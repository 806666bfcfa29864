/*
 * Exception that carries only a message and no cause.
 */
package com.talveno.sdk.net.service.exception;

import com.talveno.sdk.DittoException;

public class NoNetworkException extends DittoException {
    public NoNetworkException(String msg) {
        super(msg);
    }
}
