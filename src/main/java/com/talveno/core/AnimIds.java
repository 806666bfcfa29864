/*
 * Exposes the app's R.anim.hand id as a constant in this package.
 */
package com.talveno.core;

import com.zendeza.app.international.R;

/**
 * Animation resources of the try-on SDK.
 */
public final class AnimIds {

  public static final int hand = R.anim.hand;

}
