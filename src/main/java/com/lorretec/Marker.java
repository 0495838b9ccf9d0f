/*
 * Declares no methods, so implementing it adds only a type tag.
 */
package com.lorretec;

public interface Marker {}
