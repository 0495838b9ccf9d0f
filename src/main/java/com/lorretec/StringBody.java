package com.lorretec;

/**
 * Writable copy of another buffer's content, so sending it empties the copy, not the source.
 */
public class StringBody extends ByteArrayBuffer {
    public StringBody(IoBuffer source) {
        this(source.toByteArray());
    }

    private StringBody(byte[] content) {
        super(content, 0, content.length, READWRITE, false);
    }
}
