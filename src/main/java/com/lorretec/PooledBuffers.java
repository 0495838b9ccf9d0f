package com.lorretec;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Buffer pool that keeps released header and body buffers for the next caller.
 */
public class PooledBuffers extends NodeFactory {
    public final Queue<IoBuffer> headers = new ConcurrentLinkedQueue<>();
    public final Queue<IoBuffer> buffers = new ConcurrentLinkedQueue<>();

    public PooledBuffers(BufferKind headerKind, int headerSize, BufferKind bufferKind, int bufferSize, BufferKind otherKind) {
        super(headerKind, headerSize, bufferKind, bufferSize, otherKind);
    }

    @Override
    public IoBuffer getHeader() {
        IoBuffer buffer = headers.poll();
        return buffer != null ? buffer : createFirst();
    }

    @Override
    public IoBuffer getBuffer() {
        IoBuffer buffer = buffers.poll();
        return buffer != null ? buffer : createSecond();
    }

    /** Pooled header or body buffers when size matches theirs, else a new one of the third kind. */
    @Override
    public IoBuffer getBuffer(int size) {
        if (size == firstNodeSize) return getHeader();
        if (size == secondNodeSize) return getBuffer();
        return createThird(size);
    }

    /** Empties the buffer and keeps it when it is of a pooled kind and size. */
    @Override
    public void release(IoBuffer buffer) {
        buffer.clear();
        if (matchesFirst(buffer)) headers.add(buffer);
        else if (matchesSecond(buffer)) buffers.add(buffer);
    }
}
