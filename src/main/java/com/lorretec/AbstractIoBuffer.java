package com.lorretec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Base of the byte buffers. Content runs from readIndex to writeIndex; size() is the storage size
 * and space() the room left after writeIndex. isImmutable() tells a buffer whose bytes writeTo
 * leaves in place, and hasContent() tells that content is waiting.
 */
public abstract class AbstractIoBuffer implements IoBuffer {
    public static final int IMMUTABLE = 0, READONLY = 1, READWRITE = 2;

    public final int access;
    public final boolean isVolatile;
    public int readIndex;
    public int writeIndex;

    public AbstractIoBuffer(int access, boolean isVolatile) {
        this.access = access;
        this.isVolatile = isVolatile;
    }

    /** Copies up to length bytes from index into target; -1 when none are left there. */
    public abstract int getBytes(int index, byte[] target, int offset, int length);

    public void setReadIndex(int index) {
        readIndex = index;
    }

    @Override
    public IoBuffer buffer() {
        return this;
    }

    /** A writable copy of the content. */
    @Override
    public IoBuffer duplicate() {
        byte[] copy = toByteArray();
        return new ByteArrayBuffer(copy, 0, copy.length, READWRITE, false);
    }

    /** Takes the next length bytes as a buffer of their own. */
    @Override
    public IoBuffer get(int length) {
        IoBuffer taken = subBuffer(readIndex, length);
        readIndex += length;
        return taken;
    }

    @Override
    public IoBuffer slice() {
        return subBuffer(readIndex, length());
    }

    /** A read-only copy of length bytes from index. */
    @Override
    public IoBuffer subBuffer(int index, int length) {
        byte[] copy = new byte[length];
        getBytes(index, copy, 0, length);
        return new ByteArrayBuffer(copy, 0, length, READONLY, false);
    }

    @Override
    public boolean isReadOnly() {
        return access <= READONLY;
    }

    @Override
    public boolean isDirect() {
        return false;
    }

    @Override
    public void clear() {
        readIndex = 0;
        writeIndex = 0;
    }

    @Override
    public int space() {
        return size() - writeIndex;
    }

    @Override
    public boolean isImmutable() {
        return access <= IMMUTABLE;
    }

    @Override
    public String readString(Charset charset) {
        return new String(toByteArray(), charset);
    }

    /** Where other's content starts within this content, counted from readIndex; -1 if absent. */
    @Override
    public int indexOf(IoBuffer other) {
        byte[] mine = toByteArray(), wanted = other.toByteArray();
        outer:
        for (int i = 0; i + wanted.length <= mine.length; i++) {
            for (int j = 0; j < wanted.length; j++) {
                if (mine[i + j] != wanted[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    @Override
    public int writeIndex() {
        return writeIndex;
    }

    @Override
    public void setWriteIndex(int index) {
        writeIndex = index;
    }

    @Override
    public int length() {
        return writeIndex - readIndex;
    }

    @Override
    public byte get() {
        return byteAt(readIndex++);
    }

    @Override
    public int getIndex() {
        return readIndex;
    }

    @Override
    public byte[] toByteArray() {
        byte[] copy = new byte[length()];
        if (copy.length > 0) getBytes(readIndex, copy, 0, copy.length);
        return copy;
    }

    @Override
    public String toString(String charset) {
        return readString(Charset.forName(charset));
    }

    @Override
    public String toString() {
        return readString(StandardCharsets.ISO_8859_1);
    }

    @Override
    public void put(byte b) {
        setByteAt(writeIndex, b);
        writeIndex++;
    }

    /** Writes the content out; a buffer that is not immutable is then empty. */
    @Override
    public void writeTo(OutputStream out) {
        try {
            out.write(toByteArray());
        } catch (IOException e) {
            throw AbstractIoBuffer.<RuntimeException>propagate(e);
        }
        if (!isImmutable()) clear();
    }

    /** Moves the write index on by count, leaving room for bytes set later with setByteAt. */
    @Override
    public void reserve(int count) {
        writeIndex += count;
    }

    /** Compacts when fewer than space bytes are left. */
    @Override
    public void ensureCapacity(int space) {
        if (space() < space) compact();
    }

    /** Moves the content to the start of the storage. */
    @Override
    public void compact() {
        if (isReadOnly()) throw new IllegalStateException("READONLY");
        if (readIndex > 0) {
            byte[] content = toByteArray();
            setBytes(0, content, 0, content.length);
            readIndex = 0;
            writeIndex = content.length;
        }
    }

    @Override
    public byte peek() {
        return byteAt(readIndex);
    }

    /** Copies source's content in at index; returns how many bytes fitted. */
    @Override
    public int setBytes(int index, IoBuffer source) {
        byte[] bytes = source.toByteArray();
        return setBytes(index, bytes, 0, bytes.length);
    }

    /** Takes as much content as target holds; returns the count. */
    @Override
    public int readFully(byte[] target) {
        int count = Math.min(target.length, length());
        if (count > 0) getBytes(readIndex, target, 0, count);
        readIndex += count;
        return count;
    }

    @Override
    public boolean hasContent() {
        return length() > 0;
    }

    @Override
    public boolean equalsBuffer(IoBuffer other) {
        return Arrays.equals(toByteArray(), other.toByteArray());
    }

    /** Reads at most max bytes (the room left when max is negative or larger); -1 at end of stream. */
    @Override
    public int readFrom(InputStream in, int max) throws IOException {
        if (max < 0 || max > space()) max = space();
        byte[] chunk = new byte[max];
        int count = in.read(chunk);
        if (count > 0) writeIndex += setBytes(writeIndex, chunk, 0, count);
        return count;
    }

    @Override
    public void discardReadBytes() {
        compact();
    }

    @Override
    public String toHexString() {
        StringBuilder hex = new StringBuilder();
        for (byte b : toByteArray()) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    @Override
    public int skip(int count) {
        count = Math.min(count, length());
        readIndex += count;
        return count;
    }

    /** Buffers are equal when their content is. */
    @Override
    public boolean equals(Object other) {
        return other instanceof IoBuffer && equalsBuffer((IoBuffer) other);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toByteArray());
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException propagate(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
