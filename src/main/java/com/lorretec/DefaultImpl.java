/*
 * Stateless Listener implementation exposed as one shared INSTANCE for callers that need a
 * default.
 */
package com.lorretec;

/**
 * Shared default instance.
 *
 */
public class DefaultImpl implements Listener {
    public static final DefaultImpl INSTANCE = new DefaultImpl();
}
