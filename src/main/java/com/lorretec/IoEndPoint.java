package com.lorretec;

import java.io.IOException;
import java.net.SocketException;

/**
 * One end of a byte connection: fill reads into a buffer, flushBuffer and writeBuffers write buffers
 * out, each returning the byte count or -1 once that direction is shut.
 */
public interface IoEndPoint {
    int getIdleTimeout();

    void setIdleTimeout(int idleTimeout) throws SocketException;

    boolean isInputShutdown();

    void onInputShutdown();

    boolean isOutputShutdown();

    void onOutputShutdown();

    void close() throws IOException;

    void flush() throws IOException;

    int fill(IoBuffer buffer);

    int flushBuffer(IoBuffer buffer);

    int writeBuffers(IoBuffer header, IoBuffer buffer, IoBuffer trailer);

    boolean isOpen();

    /** Whether fill and flushBuffer wait until they can move bytes. */
    boolean isBlocking();

    boolean isIdle(long millis);

    boolean isStale(long now);

    String getRemoteAddress();

    String getLocalAddress();

    int getLocalPort();

    String getRemoteHost();

    Object getTransport();

    /** Waits until bytes can be written; an end point that blocks can always be written to. */
    default boolean blockWritable(long millis) throws HttpException {
        return true;
    }
}
