package com.lorretec;

/**
 * One parameter of a request.
 */
public interface Parameter {
}
