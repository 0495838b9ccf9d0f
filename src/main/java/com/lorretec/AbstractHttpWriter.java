package com.lorretec;

import org.eclipse.jetty.util.log.Logger;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base for writing an HTTP message. State 0 means headers are not yet committed, and 4 means
 * ended.
 */
public abstract class AbstractHttpWriter implements MessageWriter {

    public static final Logger LOG;

    static {
        LOG = LoggerFactory.getLogger(AbstractHttpWriter.class.getName());
    }

    public IoBuffer reason;

    public final BufferPool bufferPool;

    public final IoEndPoint endPoint;

    public Boolean keepAlive = null;

    public IoBuffer trailer;

    public int state = 0;

    public int status = 0;

    /**
     * Default 11. Above 10, keep-alive is assumed; 9 with a method set turns body writing off.
     */
    public int version = 11;

    public long written = 0;

    /**
     * -3 marks an unknown length. Every negative value is mapped to it, and isContentComplete
     * stays false.
     */
    public long contentLength = -3;

    public boolean persistent = false;

    public boolean discardBody = false;

    public boolean ignoreBody = false;

    public String contentType;

    public IoBuffer headerBuffer;

    public IoBuffer contentBuffer;

    public IoBuffer method;

    public boolean ended;

    public IoBuffer buffer;

    public AbstractHttpWriter(BufferPool bufferPool, IoEndPoint endPoint) {
        this.bufferPool = bufferPool;
        this.endPoint = endPoint;
    }

    public abstract void commit(HeaderFields fields, boolean allContentAdded) throws HttpException, UnsupportedEncodingException;

    public abstract int getOutputSize();

    public abstract int getState() throws IOException;

    public abstract boolean isChunkedEncoding();

    public boolean isIdle() {
        // Idle only when nothing is committed, no status or method is set.
        return this.state == 0 && this.method == null && this.status == 0;
    }

    public void awaitIdle(long timeout) throws IOException {
        // Blocking end points only run getState. Non-blocking ones first wait up to timeout for
        // writability. Either failure closes the end point before the error propagates.
        if (this.endPoint.isBlocking()) {
            try {
                getState();
            } catch (IOException e) {
                this.endPoint.close();
                throw e;
            }
        } else {
            if (!this.endPoint.blockWritable(timeout)) {
                this.endPoint.close();
                throw new HttpException("timeout");
            }
            getState();
        }
    }

    @Override
    public void complete() {
        // Completing before the headers are committed is an error.
        if (this.state == 0) {
            throw new IllegalStateException("State==HEADER");
        }
        // A known length that differs from the bytes written turns keep-alive off, unless the body
        // is discarded. For example, contentLength 100 with written 80 gives keepAlive FALSE.
        if (this.contentLength >= 0 && this.contentLength != this.written && !this.discardBody) {
            Logger logger = LOG;
            if (logger.isDebugEnabled()) {
                logger.debug("ContentLength written==" + this.written + " != contentLength==" + this.contentLength);
            }
            this.keepAlive = Boolean.FALSE;
        }
    }

    public void flushBuffer() {
        // With ignoreBody, buffered bytes are dropped and never counted in written.
        if (this.ignoreBody) {
            if (this.buffer != null) {
                this.buffer.clear();
                return;
            }
            return;
        }
        // Bytes are counted even when discardBody clears them afterwards, so length checks still
        // see them.
        this.written += this.buffer.length();
        if (this.discardBody) {
            this.buffer.clear();
        }
    }

    public boolean isBufferFull() {
        // With no space left in buffer, the result depends only on its space after an optional
        // compact. Otherwise it is true when contentBuffer holds bytes.
        if (this.buffer != null && this.buffer.space() == 0) {
            if (this.buffer.length() == 0 && !this.buffer.isImmutable()) {
                this.buffer.compact();
            }
            return this.buffer.space() == 0;
        }
        return this.contentBuffer != null && this.contentBuffer.length() > 0;
    }

    public boolean isContentComplete() {
        // False while the length is unknown; true once written reaches or passes it.
        return this.contentLength >= 0 && this.written >= this.contentLength;
    }

    public boolean isCommitted() {
        return this.state != 0;
    }

    public boolean isEnded() {
        return this.state == 4;
    }

    public boolean isConnectionOpen() {
        return this.endPoint.isOpen();
    }

    public boolean shouldKeepAlive() {
        Boolean bool = this.keepAlive;
        // An explicit setting wins. Otherwise chunked output or a version above 10 keeps the
        // connection.
        if (bool != null) {
            return bool.booleanValue();
        }
        return isChunkedEncoding() || this.version > 10;
    }

    public void releaseEmptyBuffers() {
        // Only empty buffers return to the pool; buffers still holding bytes are kept.
        if (this.buffer != null && this.buffer.length() == 0) {
            this.bufferPool.release(this.buffer);
            this.buffer = null;
        }
        if (this.headerBuffer != null && this.headerBuffer.length() == 0) {
            this.bufferPool.release(this.headerBuffer);
            this.headerBuffer = null;
        }
    }

    @Override
    public void reset() {
        // Restores the pre-commit state. buffer, headerBuffer, contentType and ended are left
        // unchanged.
        this.state = 0;
        this.status = 0;
        this.version = 11;
        this.reason = null;
        this.persistent = false;
        this.discardBody = false;
        this.ignoreBody = false;
        this.keepAlive = null;
        this.written = 0L;
        this.contentLength = -3L;
        this.trailer = null;
        this.contentBuffer = null;
        this.method = null;
    }

    public void sendError(int code, String reason, String content, boolean close) throws HttpException, UnsupportedEncodingException {
        // Forcing the connection closed applies even when the response is already committed.
        if (close) {
            this.keepAlive = Boolean.FALSE;
        }
        // After commit the status can no longer change, so only a debug line is logged.
        if (isCommitted()) {
            LOG.debug("sendError on committed: {} {}", Integer.valueOf(code), reason);
            return;
        }
        LOG.debug("sendError: {} {}", Integer.valueOf(code), reason);
        setStatus(code, reason);
        // A given content is sent as the body. Without one, codes of 400 and above get a
        // plain-text body of "Error: " plus the message, or a text built from the code when the
        // message is null. Both need this object to be an HttpWriter. Lower codes commit headers
        // with the last flag set.
        if (content != null) {
            commit(null, false);
            ((HttpWriter) this).sendContent(new StringBody(new ByteArrayBuffer(content)), true);
        } else if (code >= 400) {
            commit(null, false);
            StringBody stringBody = new StringBody(new ByteArrayBuffer(TextBuilder.newBuilder("Error: ").append(reason == null ? TextBuilder.concat("", code) : reason).toString()));
            ((HttpWriter) this).sendContent(stringBody, true);
        } else {
            commit(null, true);
        }
        complete();
    }

    public void setContentLength(long contentLength) {
        // Every negative length collapses to -3, the unknown marker.
        if (contentLength < 0) {
            this.contentLength = -3L;
        } else {
            this.contentLength = contentLength;
        }
    }

    public void setStatus(int status, String reason) {
        // The status can only be set before commit.
        if (this.state != 0) {
            throw new IllegalStateException("STATE!=START");
        }
        // Clearing method here also stops setVersion(9) from switching ignoreBody on.
        this.method = null;
        this.status = status;
        if (reason != null) {
            byte[] bytes = Charsets.toBytes(reason);
            int length = bytes.length;
            // The reason is cut to 1024 bytes and CR or LF become spaces, so it stays on the
            // status line. For example, "Not\r\nFound" becomes "Not  Found".
            if (length > 1024) {
                length = 1024;
            }
            this.reason = new ByteArrayBuffer(length);
            for (int i = 0; i < length; i++) {
                byte b = bytes[i];
                if (b == 13 || b == 10) {
                    this.reason.put((byte) 32);
                } else {
                    this.reason.put(b);
                }
            }
        }
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = Boolean.valueOf(keepAlive);
    }

    public void setVersion(int version) {
        if (this.state != 0) {
            throw new IllegalStateException(TextBuilder.newBuilder("STATE!=START ").append(this.state).toString());
        }
        this.version = version;
        // Only version 9 with a method set sets ignoreBody; other versions leave it as it was.
        if (version != 9 || this.method == null) {
            return;
        }
        this.ignoreBody = true;
    }
}
