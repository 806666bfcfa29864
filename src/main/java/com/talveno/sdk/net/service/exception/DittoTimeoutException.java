/*
 * Exception for timeouts with no message; its protected constructor limits creation to subclasses
 * and same-package code.
 */
package com.talveno.sdk.net.service.exception;

import com.talveno.sdk.DittoException;

public class DittoTimeoutException extends DittoException {
    protected DittoTimeoutException() {
        super(null);
    }
}
