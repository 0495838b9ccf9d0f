package com.lorretec;

import java.io.ByteArrayOutputStream;

/**
 * Byte stream whose array and count can be read without copying.
 */
public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposedByteArrayOutputStream(int size) {
        super(size);
    }

    public byte[] getBuffer() {
        return buf;
    }

    public int getCount() {
        return count;
    }
}
