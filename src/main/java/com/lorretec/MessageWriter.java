package com.lorretec;

/**
 * Writer of an HTTP message: ends it, or resets it for the next one.
 */
public interface MessageWriter {
    void complete();

    void reset();
}
