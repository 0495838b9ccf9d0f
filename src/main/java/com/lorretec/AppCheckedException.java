/*
 * A checked exception holding only a message or a wrapped cause, which callers must catch or
 * declare.
 */
package com.lorretec;

public final class AppCheckedException extends Exception{
    public AppCheckedException() {
    }

    public AppCheckedException(String msg) {
        super(msg);
    }

    public AppCheckedException(Throwable cause) {
        super(cause);
    }
}
