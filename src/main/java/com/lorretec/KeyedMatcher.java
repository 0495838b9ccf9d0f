package com.lorretec;

/**
 * Something that has a key.
 */
public interface KeyedMatcher {
    String getKey();
}
