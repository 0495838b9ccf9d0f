/*
 * Describes three buffer slots by kind, the first two with a fixed size, and both builds buffers
 * for them and tests whether a buffer belongs to one. The kind's ordinal picks the class: 0 is
 * ByteArrayBuffer, 1 DirectByteBuffer, 2 ByteBufferBackedBuffer. A match needs the exact slot size
 * and the class for that ordinal. The third slot has no fixed size and takes one per call.
 */
package com.lorretec;

public abstract class NodeFactory implements BufferPool {
    public final BufferPool.BufferKind firstNodeKind;
    public final int firstNodeSize;
    public final BufferPool.BufferKind secondNodeKind;
    public final int secondNodeSize;
    public final BufferPool.BufferKind thirdNodeKind;

    public NodeFactory(BufferPool.BufferKind firstKind, int firstSize, BufferPool.BufferKind secondKind, int secondSize, BufferPool.BufferKind thirdKind) {
        firstNodeKind = firstKind;
        firstNodeSize = firstSize;
        secondNodeKind = secondKind;
        secondNodeSize = secondSize;
        thirdNodeKind = thirdKind;
    }

    /**
     * Example: with secondNodeSize 4096 and ordinal 1, a 4096-byte DirectByteBuffer matches, while
     * a 2048-byte one or a ByteArrayBuffer does not. An ordinal outside 0 to 2 never matches.
     */
    public final boolean matchesSecond(IoBuffer buffer) {
        if (buffer.size() == secondNodeSize) {
            int ordinal = secondNodeKind.ordinal();
            // Ordinal 0 accepts ByteArrayBuffer but rejects ByteBufferBackedBuffer, so a kind-2 buffer is
            // never taken as kind 0 even if it is also a ByteArrayBuffer.
            if (ordinal != 0) {
                if (ordinal == 1) {
                    return buffer instanceof DirectByteBuffer;
                }

                if (ordinal == 2) {
                    return buffer instanceof ByteBufferBackedBuffer;
                }
            } else if (buffer instanceof ByteArrayBuffer && !(buffer instanceof ByteBufferBackedBuffer)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ordinals 0, 1 and 2 build ByteArrayBuffer, DirectByteBuffer and ByteBufferBackedBuffer. Any other
     * ordinal throws IllegalStateException.
     */
    public final IoBuffer createSecond() {
        int ordinal = secondNodeKind.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new IllegalStateException();
                }

                return new ByteBufferBackedBuffer(secondNodeSize);
            }

            return new DirectByteBuffer(secondNodeSize);
        }

        return new ByteArrayBuffer(secondNodeSize);
    }

    /**
     * Applies the matchesSecond rules to the first slot, so a buffer from createFirst passes as
     * long as its size is unchanged.
     */
    public final boolean matchesFirst(IoBuffer buffer) {
        if (buffer.size() == firstNodeSize) {
            int ordinal = firstNodeKind.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    return buffer instanceof DirectByteBuffer;
                }

                if (ordinal == 2) {
                    return buffer instanceof ByteBufferBackedBuffer;
                }
            } else if (buffer instanceof ByteArrayBuffer && !(buffer instanceof ByteBufferBackedBuffer)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The size comes from the caller because the third slot has none fixed; an ordinal outside 0
     * to 2 throws IllegalStateException.
     */
    public final IoBuffer createThird(int size) {
        int ordinal = thirdNodeKind.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new IllegalStateException();
                }

                return new ByteBufferBackedBuffer(size);
            }

            return new DirectByteBuffer(size);
        }

        return new ByteArrayBuffer(size);
    }

    /**
     * Uses the same ordinal-to-class choice as createSecond with firstNodeSize, so its result
     * satisfies matchesFirst.
     */
    public final IoBuffer createFirst() {
        int ordinal = firstNodeKind.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new IllegalStateException();
                }

                return new ByteBufferBackedBuffer(firstNodeSize);
            }

            return new DirectByteBuffer(firstNodeSize);
        }

        return new ByteArrayBuffer(firstNodeSize);
    }
}
