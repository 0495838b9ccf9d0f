/*
 * Sits an SSLEngine between the plain end point given to the connection and the wrapped socket end
 * point. A read moves socket bytes into netIn, unwrap decrypts them into appIn, and fill copies
 * appIn into the caller's buffer; a write wraps the caller's bytes into records that are flushed
 * as they are made. Both directions run handshake before and after each step, so any handshake
 * work the engine asks for mid-stream is done inline. netIn and appIn are shared by the outer
 * helpers and the inner end point, so each use must leave them in their documented buffer modes.
 */
package com.lorretec;

import java.io.IOException;
import java.net.SocketException;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

/**
 * TLS layer over an end point. decryptedEndPoint is the plain side: what is flushed to it is
 * encrypted and written to the wrapped end point, and fill reads and decrypts records from it. The
 * handshake runs on first use; reads and writes block.
 */
public class SslEndPoint extends Connection {
    /**
     * Zero-length source for wraps that only emit handshake or close records.
     */
    private static final ByteBuffer EMPTY = ByteBuffer.allocate(0);

    public final SSLEngine engine;
    public final EndPoint encrypted;
    public final EndPoint decryptedEndPoint = new DecryptedEndPoint();
    /** Records read and not yet decrypted (filled from position), decrypted bytes not yet taken (read mode). */
    public final ByteBuffer netIn, appIn;

    public SslEndPoint(SSLEngine engine, EndPoint encrypted) {
        super(null, null, encrypted);
        this.engine = engine;
        this.encrypted = encrypted;
        // Sized for one full record, the most one unwrap needs at a time.
        netIn = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
        appIn = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
        // Flipped so appIn starts in read mode with nothing remaining, which makes fill's first
        // pass call unwrap.
        appIn.flip();
    }

    /** Driven by the connection reading and writing the plain side; nothing to do on its own. */
    @Override
    public ChainLink handle() {
        return this;
    }

    @Override
    public void onIdleTimeout(long idleForMs) {
        // Closing through the plain side sends the close notice before the socket closes.
        decryptedEndPoint.close();
    }

    /** Runs the handshake steps the engine asks for until it needs none. */
    private void handshake() throws IOException {
        while (true) {
            switch (engine.getHandshakeStatus()) {
                case NEED_WRAP:
                    // The engine writes its own handshake record here; no application bytes go
                    // out.
                    wrap(EMPTY);
                    break;
                case NEED_UNWRAP:
                case NEED_UNWRAP_AGAIN:
                    // False means the engine closed or the socket hit its end before the handshake
                    // finished.
                    if (!unwrap()) throw new HttpException("closed in TLS handshake");
                    break;
                case NEED_TASK:
                    // Delegated tasks run on this thread, so the caller blocks until they finish.
                    for (Runnable task; (task = engine.getDelegatedTask()) != null; ) task.run();
                    break;
                default:
                    // NOT_HANDSHAKING or FINISHED: nothing is left to do.
                    return;
            }
        }
    }

    /** Encrypts from app and writes the record out. */
    private void wrap(ByteBuffer app) throws SSLException {
        // A fresh buffer per call; the packet buffer size fits one record.
        ByteBuffer netOut = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
        engine.wrap(app, netOut);
        netOut.flip();
        byte[] record = new byte[netOut.remaining()];
        netOut.get(record);
        // Nothing is flushed when the engine produced no bytes.
        if (record.length > 0) encrypted.flush(new ByteArrayBuffer(record, 0, record.length, AbstractIoBuffer.READWRITE, false));
    }

    /** Decrypts what has been read, reading more when a record is incomplete; false at the end. */
    private boolean unwrap() throws SSLException {
        // netIn goes to read mode and appIn to write mode (compact keeps bytes not yet taken); the
        // two lines after restore them, leaving netIn's unread bytes at its front.
        netIn.flip();
        appIn.compact();
        SSLEngineResult result = engine.unwrap(netIn, appIn);
        appIn.flip();
        netIn.compact();
        if (result.getStatus() == SSLEngineResult.Status.CLOSED) return false;
        // Nothing consumed and nothing produced is taken as an incomplete record, so more is read
        // from the socket.
        if (result.bytesConsumed() == 0 && result.bytesProduced() == 0) {
            // Sized to netIn's free space (write mode), so the put below cannot overflow it.
            ByteArrayBuffer chunk = new ByteArrayBuffer(netIn.remaining());
            int filled = encrypted.fill(chunk);
            if (filled < 0) return false;
            netIn.put(chunk.bytes, 0, chunk.length());
        }
        return true;
    }

    /** The plain side of the TLS layer. */
    public class DecryptedEndPoint implements EndPoint {
        public Connection connection;
        public int bytesWritten;

        @Override
        public int fill(IoBuffer buffer) {
            try {
                handshake();
                // An unwrap may yield only handshake data, so the loop repeats until decrypted
                // bytes exist.
                while (!appIn.hasRemaining()) {
                    if (!unwrap()) return -1;
                    handshake();
                }
                // At most the caller's free space is copied; the rest stays in appIn for the next
                // fill.
                byte[] bytes = new byte[Math.min(appIn.remaining(), buffer.space())];
                appIn.get(bytes);
                // setBytes returns how many it wrote, which moves the write index forward.
                buffer.setWriteIndex(buffer.writeIndex() + buffer.setBytes(buffer.writeIndex(), bytes, 0, bytes.length));
                return bytes.length;
            } catch (IOException e) {
                // fill declares no checked exception, so the IOException is passed to propagate
                // and thrown from there.
                throw AbstractIoBuffer.<RuntimeException>propagate(e);
            }
        }

        @Override
        public int flush(IoBuffer buffer) {
            try {
                handshake();
                ByteBuffer app = ByteBuffer.wrap(buffer.toByteArray());
                // One wrap takes at most one record's worth, so large writes go out over several
                // records.
                while (app.hasRemaining()) {
                    wrap(app);
                    handshake();
                }
                int length = buffer.length();
                // Immutable buffers are skipped past and others cleared, so the caller sees all
                // bytes consumed.
                if (buffer.isImmutable()) buffer.skip(length);
                else buffer.clear();
                // Counts plain bytes, not the larger encrypted record bytes.
                bytesWritten += length;
                return length;
            } catch (IOException e) {
                throw AbstractIoBuffer.<RuntimeException>propagate(e);
            }
        }

        @Override
        public int flush(IoBuffer header, IoBuffer buffer, IoBuffer trailer) {
            int total = 0;
            for (IoBuffer part : new IoBuffer[] {header, buffer, trailer}) {
                // Null and empty parts are skipped; the total is plain bytes.
                if (part != null && part.length() > 0) total += flush(part);
            }
            return total;
        }

        @Override
        public void flush() throws IOException {
            // Records already went out in wrap; this only flushes the wrapped end point.
            encrypted.flush();
        }

        /** Sends the TLS close notice, then closes the wrapped end point. */
        @Override
        public void close() {
            engine.closeOutbound();
            try {
                // After closeOutbound, wrapping nothing produces the close notice; a failure is
                // logged and ignored so the socket still closes.
                wrap(EMPTY);
            } catch (IOException | RuntimeException e) {
                LOG.ignore(e);
            }
            encrypted.close();
        }

        @Override
        public boolean isOpen() {
            return encrypted.isOpen();
        }

        @Override
        public void shutdownOutput() {
            // Closes the whole connection, not just the output side.
            close();
        }

        @Override
        public boolean isInputShutdown() {
            return engine.isInboundDone() || encrypted.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown() {
            return engine.isOutboundDone() || encrypted.isOutputShutdown();
        }

        @Override
        public boolean isBufferingInput() {
            // True while decrypted bytes from an earlier fill remain.
            return appIn.hasRemaining();
        }

        /**
         * Reads block inside fill, so the interest callbacks below do nothing.
         */
        @Override
        public void onFillable() {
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
            // Returns at once; fill itself waits for data.
            return true;
        }

        @Override
        public void setSoTimeout(int millis) throws SocketException {
            encrypted.setSoTimeout(millis);
        }

        @Override
        public void schedule(Timeout.Task timeoutTask, long delay) {
            encrypted.schedule(timeoutTask, delay);
        }

        @Override
        public void cancelTimeout(Timeout.Task timeoutTask) {
            encrypted.cancelTimeout(timeoutTask);
        }

        @Override
        public int getBytesWritten() {
            return bytesWritten;
        }

        @Override
        public String getRemoteAddress() {
            return encrypted.getRemoteAddress();
        }

        @Override
        public String getLocalAddress() {
            return encrypted.getLocalAddress();
        }

        @Override
        public int getLocalPort() {
            return encrypted.getLocalPort();
        }

        @Override
        public int getRemotePort() {
            return encrypted.getRemotePort();
        }

        @Override
        public String getRemoteHost() {
            return encrypted.getRemoteHost();
        }

        @Override
        public Object getTransport() {
            return encrypted.getTransport();
        }

        @Override
        public void setConnection(Connection connection) {
            this.connection = connection;
        }

        @Override
        public Connection getConnection() {
            return connection;
        }

        @Override
        public String toString() {
            return "SSL:" + encrypted;
        }
    }
}
