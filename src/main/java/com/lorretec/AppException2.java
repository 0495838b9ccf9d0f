package com.lorretec;

/**
 * Checked exception whose constructors pass the message or cause straight to Exception.
 */
public final class AppException2 extends Exception{
    public AppException2() {
    }

    public AppException2(String msg) {
        super(msg);
    }

    public AppException2(Throwable cause) {
        super(cause);
    }
}
