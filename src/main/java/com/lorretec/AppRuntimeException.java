/*
 * Unchecked exception with the four standard RuntimeException constructors, each passing its
 * arguments straight to the superclass.
 */
package com.lorretec;

public class AppRuntimeException extends RuntimeException{
    public AppRuntimeException() {
        super();
    }

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(Throwable cause) {
        super(cause);
    }

    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
