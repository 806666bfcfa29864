/*
 * Exposes the app's R.string.upload_header_message id as a constant in this package.
 */
package com.talveno.core;

import com.zendeza.app.international.R;

/**
 * String resources of the try-on SDK.
 */
public final class StringIds {

  public static final int upload_header_message = R.string.upload_header_message;

}
