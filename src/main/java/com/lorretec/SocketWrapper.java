/*
 * Adapts a connected java.net.Socket to EndPoint in blocking style. Reads and writes go through
 * the socket streams handed to StreamEndPoint. The fill-interest hooks do nothing, and the
 * readable wait reports ready, because a read simply waits. The idle timeout becomes the socket's
 * read timeout, and scheduled timeouts fire on one daemon Timer shared by every instance.
 */
package com.lorretec;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Blocking end point over a connected socket.
 */
public class SocketWrapper extends StreamEndPoint implements EndPoint {
    /**
     * The timer thread is a daemon, so pending timeouts do not keep the JVM alive.
     */
    public static final Timer TIMEOUTS = new Timer("EndPointTimeouts", true);

    public final Socket socket;
    public Connection connection;
    /**
     * Only flushBuffer adds to this count, and flush(buffer) goes through it.
     */
    public int bytesWritten;

    public SocketWrapper(Socket socket) throws IOException {
        super(socket.getInputStream(), socket.getOutputStream());
        this.socket = socket;
    }

    @Override
    public boolean isOpen() {
        // Both must hold: the stream side still open and the socket not closed.
        return super.isOpen() && !socket.isClosed();
    }

    @Override
    public void close() {
        // The stream side closes first, then the socket; the socket's IOException is not thrown as
        // a checked exception.
        super.close();
        try {
            socket.close();
        } catch (IOException e) {
            throw AbstractIoBuffer.<RuntimeException>propagate(e);
        }
    }

    @Override
    public void shutdownOutput() {
        try {
            // Socket.shutdownOutput throws on a closed socket or on output already shut down, so
            // both cases are skipped.
            if (!socket.isClosed() && !socket.isOutputShutdown()) socket.shutdownOutput();
        } catch (IOException e) {
            throw AbstractIoBuffer.<RuntimeException>propagate(e);
        }
        // This runs even when the socket was already closed.
        onOutputShutdown();
    }

    /** The socket's read timeout. */
    @Override
    public void setIdleTimeout(int idleTimeout) throws SocketException {
        super.setIdleTimeout(idleTimeout);
        // Negative values become 0, which Socket reads as no timeout: -1 gives reads that wait
        // without limit.
        socket.setSoTimeout(Math.max(0, idleTimeout));
    }

    @Override
    public void setSoTimeout(int millis) throws SocketException {
        // This routes through setIdleTimeout so the stored idle timeout and the socket timeout
        // match.
        setIdleTimeout(millis);
    }

    @Override
    public int flushBuffer(IoBuffer buffer) {
        int flushed = super.flushBuffer(buffer);
        // Zero or negative results are not counted.
        if (flushed > 0) bytesWritten += flushed;
        return flushed;
    }

    @Override
    public int flush(IoBuffer header, IoBuffer buffer, IoBuffer trailer) {
        return writeBuffers(header, buffer, trailer);
    }

    @Override
    public int flush(IoBuffer buffer) {
        return flushBuffer(buffer);
    }

    @Override
    public int getBytesWritten() {
        return bytesWritten;
    }

    @Override
    public String getLocalAddress() {
        return socket.getLocalAddress().getHostAddress();
    }

    @Override
    public int getLocalPort() {
        return socket.getLocalPort();
    }

    @Override
    public String getRemoteAddress() {
        return socket.getInetAddress().getHostAddress();
    }

    @Override
    public String getRemoteHost() {
        // InetAddress.getHostName may do a reverse DNS lookup and block.
        return socket.getInetAddress().getHostName();
    }

    @Override
    public int getRemotePort() {
        return socket.getPort();
    }

    @Override
    public Object getTransport() {
        return socket;
    }

    @Override
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    /** Reads wait for bytes here, so there is nothing to be told when they come. */
    @Override
    public void onFillable() {
    }

    @Override
    public boolean isBufferingInput() {
        return false;
    }

    @Override
    public void fillInterested() {
    }

    @Override
    public boolean isInterested() {
        return false;
    }

    @Override
    public void tryFillInterested() {
    }

    @Override
    public boolean blockReadable(long millis) {
        // Reads block until data comes, so there is never anything to wait for here.
        return true;
    }

    @Override
    public void schedule(Timeout.Task timeoutTask, long delay) {
        // Each call gets its own Timeout holding just this task, not shared with other calls.
        Timeout once = new Timeout();
        once.schedule(timeoutTask, delay);
        TIMEOUTS.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example: with delay 5000, the timer fires after 5 s and ticks the Timeout at its
                // nowMs plus 5000.
                once.tick(once.nowMs + delay);
            }
        }, Math.max(0, delay));
    }

    @Override
    public void cancelTimeout(Timeout.Task timeoutTask) {
        // The task is cancelled directly, since the scheduled Timeouts are not tracked.
        timeoutTask.cancel();
    }

    @Override
    public String toString() {
        return "SocketWrapper" + socket;
    }
}
