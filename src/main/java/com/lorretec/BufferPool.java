package com.lorretec;

/**
 * Source of header and body buffers that takes them back for reuse.
 */
public interface BufferPool {
    /** Kind of storage: byte array, direct memory, or a heap ByteBuffer. */
    enum BufferKind { BYTE_ARRAY, DIRECT, INDIRECT }

    IoBuffer getHeader();

    IoBuffer getBuffer();

    IoBuffer getBuffer(int size);

    void release(IoBuffer buffer);
}
