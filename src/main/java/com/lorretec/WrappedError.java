/*
 * Unchecked Error that carries a message and the throwable that caused it.
 */
package com.lorretec;

final public class WrappedError extends Error {
    public WrappedError(String message, Throwable cause) {
        super(message, cause);
    }
}
