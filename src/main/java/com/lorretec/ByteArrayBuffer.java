package com.lorretec;

/**
 * Buffer kept in a byte array.
 */
public class ByteArrayBuffer extends AbstractIoBuffer {
    public final byte[] bytes;

    /** An empty writable buffer of size bytes. */
    public ByteArrayBuffer(int size) {
        this(size, READWRITE, false);
    }

    public ByteArrayBuffer(int size, int access, boolean isVolatile) {
        this(new byte[size], 0, 0, access, isVolatile);
    }

    /** An immutable buffer holding text, one byte a character. */
    public ByteArrayBuffer(String text) {
        this(Charsets.toBytes(text), 0, text.length(), IMMUTABLE, false);
    }

    public ByteArrayBuffer(byte[] bytes, int index, int length, int access, boolean isVolatile) {
        super(access, isVolatile);
        this.bytes = bytes;
        readIndex = index;
        writeIndex = index + length;
    }

    @Override
    public byte[] array() {
        return bytes;
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public void setByteAt(int index, byte b) {
        if (isReadOnly()) throw new IllegalStateException("READONLY");
        bytes[index] = b;
    }

    /** Copies source bytes in at index, as many as fit; returns the count. */
    @Override
    public int setBytes(int index, byte[] source, int offset, int length) {
        if (isReadOnly()) throw new IllegalStateException("READONLY");
        length = Math.min(length, bytes.length - index);
        System.arraycopy(source, offset, bytes, index, length);
        return length;
    }

    @Override
    public int getBytes(int index, byte[] target, int offset, int length) {
        length = Math.min(length, bytes.length - index);
        if (length <= 0) return -1;
        System.arraycopy(bytes, index, target, offset, length);
        return length;
    }
}
