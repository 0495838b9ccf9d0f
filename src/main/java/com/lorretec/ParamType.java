package com.lorretec;

/**
 * The type of a request body.
 */
public interface ParamType {
}
