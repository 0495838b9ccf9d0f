package com.lorretec;

/**
 * String building helpers.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    /** A builder that starts with the text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
