package com.lorretec;

import java.util.Locale;

/**
 * Normalises lookup keys.
 */
public final class StringKeys {
    private StringKeys() {
    }

    /** Lower-cases ASCII letters, so "HTML" and "html" give one key. */
    public static String normalize(String key) {
        return key.toLowerCase(Locale.ENGLISH);
    }
}
