/*
 * A checked exception carrying a message and, optionally, the cause behind it.
 */
package com.talveno.sdk;

public class DittoException extends Exception {
    public DittoException(String message) {
        super(message);
    }

    public DittoException(String message, Throwable cause) {
        super(message, cause);
    }
}
