/*
 * Pairs a byte-array buffer with a heap ByteBuffer over the same array, so getBuffer gives NIO
 * access to the storage that the read and write indices describe.
 */
package com.lorretec;

import java.nio.ByteBuffer;

/**
 * Byte array buffer that exposes its storage as a heap {@link ByteBuffer}.
 */
public class ByteBufferBackedBuffer
    extends ByteArrayBuffer
    implements BufferAccess
{
    public final ByteBuffer byteBuffer;

    public ByteBufferBackedBuffer(int size)
    {
        super(size,READWRITE,false);
        // wrap shares the array rather than copying it, so writes through either view show in the
        // other.
        byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.position(0);
        byteBuffer.limit(byteBuffer.capacity());
    }

    public ByteBufferBackedBuffer(ByteBuffer b,boolean immutable)
    {
        super(b.array(),0,0,immutable?IMMUTABLE:READWRITE,false);
        if (b.isDirect())
            throw new IllegalArgumentException();
        byteBuffer = b;
        // Example: a buffer at position 4 with limit 10 gives readIndex 4 and writeIndex 10, and
        // the buffer itself is then reset to position 0 with its limit at capacity.
        readIndex = b.position();
        writeIndex = b.limit();
        b.position(0);
        b.limit(b.capacity());
    }

    @Override
    public ByteBuffer getBuffer()
    {
        return byteBuffer;
    }
}
