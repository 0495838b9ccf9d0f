package com.lorretec;

import java.io.IOException;
import java.net.SocketException;

/**
 * An end point that belongs to a connection and can be wrapped (for example by TLS). The end points
 * here block, so fill waits for bytes and the IoEndPoint calls map onto these.
 */
public interface EndPoint extends IoEndPoint {
    @Override
    void close();

    void shutdownOutput();

    void onFillable();

    boolean isBufferingInput();

    void fillInterested();

    boolean isInterested();

    void tryFillInterested();

    int flush(IoBuffer header, IoBuffer buffer, IoBuffer trailer);

    int flush(IoBuffer buffer);

    @Override
    void flush() throws IOException;

    void setSoTimeout(int millis) throws SocketException;

    int getRemotePort();

    void setConnection(Connection connection);

    Connection getConnection();

    boolean blockReadable(long millis) throws HttpException;

    /** Runs timeoutTask's expiry after delay ms unless cancelled first. */
    void schedule(Timeout.Task timeoutTask, long delay);

    void cancelTimeout(Timeout.Task timeoutTask);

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
    default int flushBuffer(IoBuffer buffer) {
        return flush(buffer);
    }

    @Override
    default int writeBuffers(IoBuffer header, IoBuffer buffer, IoBuffer trailer) {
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
