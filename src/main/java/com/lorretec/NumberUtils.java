package com.lorretec;

/** Number helpers for the settings. */
public final class NumberUtils {

    /** The history size kept: the stored count, at least one record. */
    public static int limit(int count) {
        return Math.max(count, 1);
    }
}
