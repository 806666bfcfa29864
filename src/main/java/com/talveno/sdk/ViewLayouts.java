/*
 * Exposes the app's R.layout.theater_view id as a constant in this package.
 */
package com.talveno.sdk;

import com.zendeza.app.international.R;

/**
 * Layout resources of the try-on SDK views.
 */
public final class ViewLayouts {

  public static final int theater_view = R.layout.theater_view;

}
