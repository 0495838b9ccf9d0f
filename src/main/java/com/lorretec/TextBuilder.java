package com.lorretec;

/**
 * Short forms for building text.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String text, int number) {
        return text + number;
    }
}
