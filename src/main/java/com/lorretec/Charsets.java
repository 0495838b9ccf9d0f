package com.lorretec;

import java.nio.charset.StandardCharsets;

/**
 * Charset conversions used on the wire.
 */
public final class Charsets {
    private Charsets() {
    }

    /** One byte a character, as HTTP status lines and headers carry them. */
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
