/*
 * Exception for cache failures, built from a message with or without a cause; both constructors
 * pass everything to DittoException.
 */
package com.talveno.sdk.net.cache.exception;

import com.talveno.sdk.DittoException;

public class CacheException extends DittoException {
    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
