package com.lorretec;

/**
 * Options handed along with a result.
 */
public interface Options {
}
