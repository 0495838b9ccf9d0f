package com.lorretec;

/**
 * Where a request goes.
 */
public interface Route {
}
