package com.lorretec;

/**
 * One key-value row of the store_entry table.
 */
public final class StoreEntry<T> {
    public final String key;
    public final T value;

    public StoreEntry(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
