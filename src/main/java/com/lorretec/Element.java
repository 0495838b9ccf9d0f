package com.lorretec;

/**
 * An element descriptor kept in a Registry.
 */
public interface Element {
}
