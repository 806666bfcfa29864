/*
 * Exposes the app's R.drawable.face_mask id as a constant in this package.
 */
package com.talveno.sdk;

import com.zendeza.app.international.R;

/**
 * Drawable resources of the try-on SDK.
 */
public final class Drawables {

  public static final int face_mask = R.drawable.face_mask;

}
