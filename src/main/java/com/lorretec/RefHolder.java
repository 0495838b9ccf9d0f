package com.lorretec;

/**
 * Holds one reference (a cached drawing) until cleared.
 */
public class RefHolder {
    public Object value;

    public void clear() {
        this.value = null;
    }
}
