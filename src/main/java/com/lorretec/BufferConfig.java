/*
 * Holds the kinds and sizes of the client's buffers: byte arrays by default, with 6 KB headers, 16
 * KB request bodies and 32 KB response bodies. Starting builds the request and response pools from
 * these values. The fields are read only in doStart, so changes made after start leave the pools
 * as they were built.
 */
package com.lorretec;

/**
 * Kinds and sizes of the client's buffers; starting builds the request pool (primary) and the
 * response pool (secondary) from them.
 */
public class BufferConfig extends AbstractLifeCycle {
    public BufferPool.BufferKind requestHeaderType = BufferPool.BufferKind.BYTE_ARRAY;
    public BufferPool.BufferKind requestBufferType = BufferPool.BufferKind.BYTE_ARRAY;
    public BufferPool.BufferKind responseHeaderType = BufferPool.BufferKind.BYTE_ARRAY;
    public BufferPool.BufferKind responseBufferType = BufferPool.BufferKind.BYTE_ARRAY;
    public int requestHeaderSize = 6 * 1024;
    public int requestBufferSize = 16 * 1024;
    public int responseHeaderSize = 6 * 1024;
    public int responseBufferSize = 32 * 1024;
    public BufferPool requestBuffers;
    public BufferPool responseBuffers;

    @Override
    public void doStart() {
        requestBuffers = new PooledBuffers(requestHeaderType, requestHeaderSize, requestBufferType, requestBufferSize, requestBufferType);
        responseBuffers = new PooledBuffers(responseHeaderType, responseHeaderSize, responseBufferType, responseBufferSize, responseBufferType);
    }
}
