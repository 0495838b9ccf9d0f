/*
 * Unchecked exception with the four standard constructors (none, message, cause, message plus
 * cause), each passed straight to RuntimeException.
 */
package com.lorretec;

public final class AppException extends RuntimeException {
    public AppException() {
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }

    public AppException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
