/*
 * Exposes the app's R.layout.recorder_view_layout id as a constant in this package.
 */
package com.talveno.core;

import com.zendeza.app.international.R;

/**
 * Layout resources of the try-on SDK.
 */
public final class LayoutIds {

  public static final int recorder_view_layout = R.layout.recorder_view_layout;

}
