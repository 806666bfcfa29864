/*
 * Exposes the app's R.color.align_view_bg_color id as a constant in this package.
 */
package com.talveno.sdk;

import com.zendeza.app.international.R;

/**
 * Colour resources of the try-on SDK.
 */
public final class Colors {

  public static final int align_view_bg_color = R.color.align_view_bg_color;

}
