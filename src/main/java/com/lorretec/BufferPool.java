package com.lorretec;

/**
 * Source of header and body buffers that takes them back for reuse.
 */
public interface BufferPool {
    /** Kind of storage: byte array, direct memory, or a heap ByteBuffer. */
    enum NodeKind { BYTE_ARRAY, DIRECT, INDIRECT }

    ByteBuffer2 getHeader();

    ByteBuffer2 getBuffer();

    ByteBuffer2 getBuffer(int size);

    void release(ByteBuffer2 buffer);
}
