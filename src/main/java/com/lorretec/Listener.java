package com.lorretec;

/**
 * Tags a listener; it declares no callbacks.
 */
public interface Listener {
}
