package com.lorretec;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Buffer pool that keeps released header and body buffers for the next caller.
 */
public class PooledBuffers extends NodeFactory {
    public final Queue<ByteBuffer2> headers = new ConcurrentLinkedQueue<>();
    public final Queue<ByteBuffer2> buffers = new ConcurrentLinkedQueue<>();

    public PooledBuffers(NodeKind headerKind, int headerSize, NodeKind bufferKind, int bufferSize, NodeKind otherKind) {
        super(headerKind, headerSize, bufferKind, bufferSize, otherKind);
    }

    @Override
    public ByteBuffer2 getHeader() {
        ByteBuffer2 buffer = headers.poll();
        return buffer != null ? buffer : createFirst();
    }

    @Override
    public ByteBuffer2 getBuffer() {
        ByteBuffer2 buffer = buffers.poll();
        return buffer != null ? buffer : createSecond();
    }

    /** Pooled header or body buffers when size matches theirs, else a new one of the third kind. */
    @Override
    public ByteBuffer2 getBuffer(int size) {
        if (size == firstNodeSize) return getHeader();
        if (size == secondNodeSize) return getBuffer();
        return createThird(size);
    }

    /** Empties the buffer and keeps it when it is of a pooled kind and size. */
    @Override
    public void release(ByteBuffer2 buffer) {
        buffer.clear();
        if (matchesFirst(buffer)) headers.add(buffer);
        else if (matchesSecond(buffer)) buffers.add(buffer);
    }
}
