/*
 * Declares the byte buffer that the HTTP code reads and writes; HttpWriter.append checks space,
 * may compact, copies bytes with setBytes at writeIndex, then advances setWriteIndex by the count
 * setBytes returns.
 */
package com.lorretec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Buffer contract that is also Cloneable. readFrom is the only method declared to throw
 * IOException; writeTo declares nothing.
 */
public interface IoBuffer extends Cloneable {
    IoBuffer buffer();

    IoBuffer duplicate();

    IoBuffer get(int i);

    IoBuffer slice();

    IoBuffer subBuffer(int i, int i2);

    boolean isReadOnly();

    boolean isDirect();

    void clear();

    /**
     * HttpWriter compares this with the byte count it must append, and compacts once before giving
     * up.
     */
    int space();

    /**
     * Nested interface that declares no members.
     */
    public static interface Cursor2 {

    }

    boolean isImmutable();

    String readString(Charset charset);

    byte byteAt(int i);

    int indexOf(IoBuffer byteBuffer2);

    int writeIndex();

    void setWriteIndex(int i);

    int length();

    byte[] array();

    /**
     * HttpWriter adds the returned count to writeIndex to move past the copied bytes.
     */
    int setBytes(int index, byte[] source, int offset, int length);

    void setByteAt(int i, byte b);

    byte get();

    int getIndex();

    byte[] toByteArray();

    String toString(String str);

    void put(byte b);

    void writeTo(OutputStream outputStream);

    void reserve(int i);

    int size();

    void ensureCapacity(int i);

    void compact();

    int getBytes(int index, byte[] target, int offset, int length);

    byte peek();

    int setBytes(int index, IoBuffer source);

    int readFully(byte[] bArr);

    boolean hasContent();

    boolean equalsBuffer(IoBuffer byteBuffer2);

    int readFrom(InputStream inputStream, int i) throws IOException;

    void discardReadBytes();

    String toHexString();

    int skip(int i);
}
