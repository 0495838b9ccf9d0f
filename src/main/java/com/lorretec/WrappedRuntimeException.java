/*
 * An unchecked exception that carries both a message and its cause, letting a failure travel as a
 * RuntimeException.
 */
package com.lorretec;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
