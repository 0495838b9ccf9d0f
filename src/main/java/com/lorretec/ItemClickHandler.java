/*
 * Declares an empty interface with no methods to implement.
 */
package com.lorretec;

public interface ItemClickHandler {
}
