package com.lorretec;

/**
 * Owns the handler that a sliding window's work is posted to.
 */
public class WindowHost {
    public WindowHandler handler;
}
