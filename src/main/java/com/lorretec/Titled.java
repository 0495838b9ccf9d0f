package com.lorretec;

/**
 * Tags an item that is shown with a title.
 */
public interface Titled {
}
