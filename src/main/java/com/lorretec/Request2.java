package com.lorretec;

/**
 * A request whose result is of type T.
 */
public interface Request2<T> {
}
