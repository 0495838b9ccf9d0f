package com.lorretec;

/**
 * The parts of a request to build.
 */
public interface RequestSpec {
}
