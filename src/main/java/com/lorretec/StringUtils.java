package com.lorretec;

import org.eclipse.jetty.util.QuotedStringTokenizer;

/**
 * String helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Strips surrounding double or single quotes and resolves backslash escapes inside them. */
    public static String unquote(String text) {
        return QuotedStringTokenizer.unquote(text);
    }
}
