package com.lorretec;

/**
 * A part that releases everything it holds when destroyed.
 */
public interface Destroyable {
    void destroy();
}
