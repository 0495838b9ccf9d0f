package com.lorretec;

import java.nio.ByteBuffer;

/**
 * A buffer whose storage is also a java.nio ByteBuffer.
 */
public interface BufferAccess {
    ByteBuffer getBuffer();
}
