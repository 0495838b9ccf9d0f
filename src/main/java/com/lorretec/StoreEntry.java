package com.lorretec;

/**
 * One key-value row of the store_entry table: a stored reply of the HTTP layer, with the
 * validators (ETag, Last-Modified) of the reply it came from, null when it had none, and when it
 * was stored (milliseconds).
 */
public final class StoreEntry<T> {
    public final String key;
    public final T value;
    public final String eTag;
    public final String lastModified;
    public long time;

    public StoreEntry(String key, T value) {
        this(key, value, null, null);
    }

    public StoreEntry(String key, T value, String eTag, String lastModified) {
        this.key = key;
        this.value = value;
        this.eTag = eTag;
        this.lastModified = lastModified;
    }

    public String getKey() {
        return key;
    }

    public T getData() {
        return value;
    }
}
