package com.lorretec;

/**
 * A descriptor could not be read or removed.
 */
public class ParseFailure extends Exception {
    public ParseFailure(String message) {
        super(message);
    }
}
