package com.lorretec;

/**
 * A request whose result is of type T.
 */
public interface TypedRequest<T> {
}
