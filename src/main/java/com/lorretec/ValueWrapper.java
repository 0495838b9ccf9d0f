package com.lorretec;

/**
 * Holds one value as handed out by a WrappedMapEntry.
 */
public final class ValueWrapper {
    public final Object value;

    private ValueWrapper(Object value) {
        this.value = value;
    }

    public static ValueWrapper of(Object value) {
        return new ValueWrapper(value);
    }
}
