package com.lorretec;

import java.io.IOException;
import java.net.SocketException;

/**
 * An end point that belongs to a connection and can be wrapped (for example by TLS). The end points
 * here block, so fill waits for bytes and the Connection2 calls map onto these.
 */
public interface EndPoint extends Connection2 {
    @Override
    void close();

    void shutdownOutput();

    void onFillable();

    boolean isBufferingInput();

    void fillInterested();

    boolean isInterested();

    void tryFillInterested();

    int flush(ByteBuffer2 header, ByteBuffer2 buffer, ByteBuffer2 trailer);

    int flush(ByteBuffer2 buffer);

    @Override
    void flush() throws IOException;

    void setSoTimeout(int millis) throws SocketException;

    int getRemotePort();

    void setConnection(Connection connection);

    Connection getConnection();

    boolean blockReadable(long millis) throws HttpException;

    /** Runs permit's expiry after delay ms unless cancelled first. */
    void schedule(Sync.Permit permit, long delay);

    void cancelTimeout(Sync.Permit permit);

    int getBytesWritten();

    @Override
    default int getIdleTimeout() {
        return -1;
    }

    @Override
    default void setIdleTimeout(int idleTimeout) throws SocketException {
        setSoTimeout(idleTimeout);
    }

    /** Input is let go of once output is shut as well. */
    @Override
    default void onInputShutdown() {
        if (isOutputShutdown()) close();
    }

    @Override
    default void onOutputShutdown() {
        shutdownOutput();
    }

    @Override
    default int flushBuffer(ByteBuffer2 buffer) {
        return flush(buffer);
    }

    @Override
    default int writeBuffers(ByteBuffer2 header, ByteBuffer2 buffer, ByteBuffer2 trailer) {
        return flush(header, buffer, trailer);
    }

    @Override
    default boolean isBlocking() {
        return true;
    }

    @Override
    default boolean isIdle(long millis) {
        return true;
    }

    @Override
    default boolean isStale(long now) {
        return true;
    }
}
