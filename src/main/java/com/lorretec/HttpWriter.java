package com.lorretec;

import java.io.IOException;

/**
 * Writes HTTP requests to an end point: commit puts the request line and headers in the header
 * buffer, sendContent hands over body content, and getState flushes what is pending. A body of
 * unknown length goes out chunked on HTTP/1.1. State 2 takes content, 3 flushes the end, 4 is done.
 */
public class HttpWriter extends AbstractHttpWriter {
    public String uri;
    public boolean last;
    public boolean chunked;
    public boolean needCRLF;
    public boolean needEOC;

    public HttpWriter(BufferPool bufferPool, IoEndPoint endPoint) {
        super(bufferPool, endPoint);
    }

    /** The method (kept as its registered buffer) and URI of the request line. */
    public void setRequest(String method, String uri) {
        this.method = HttpMethod.METHOD_REGISTRY.lookup(new ByteArrayBuffer(method));
        this.uri = uri;
    }

    @Override
    public void commit(HeaderFields fields, boolean allContentAdded) throws HttpException {
        if (state != 0) return;
        if (last && !allContentAdded) throw new IllegalStateException("last?");
        last |= allContentAdded;
        StringBuilder head = new StringBuilder().append(method).append(' ').append(uri).append(' ')
                .append(version == 10 ? HttpVersions.HTTP_1_0 : HttpVersions.HTTP_1_1).append("\r\n");
        for (int i = 0; fields != null && i < fields.names.size(); i++) {
            String name = fields.names.get(i);
            if (!name.equalsIgnoreCase("Content-Length") && !name.equalsIgnoreCase("Transfer-Encoding")) {
                head.append(name).append(": ").append(fields.values.get(i)).append("\r\n");
            }
        }
        if (contentLength < 0 && last) contentLength = written;
        if (contentLength > 0) {
            head.append("Content-Length: ").append(contentLength).append("\r\n");
        } else if (contentLength < 0 && version > 10) {
            chunked = true;
            head.append("Transfer-Encoding: chunked\r\n");
        } else if (contentLength < 0) {
            ignoreBody = true;
        }
        if (Boolean.FALSE.equals(keepAlive)) head.append("Connection: close\r\n");
        append(head.append("\r\n").toString());
        state = 2;
    }

    /** Takes content to send; last marks the end of the body. A HEAD body is counted and dropped. */
    public void sendContent(IoBuffer content, boolean last) throws HttpException {
        if (ignoreBody) throw new IllegalStateException("NO CONTENT");
        if (this.last || state == 4) throw new IllegalStateException("Closed");
        if (contentBuffer != null && contentBuffer.length() > 0) throw new IllegalStateException("FULL");
        this.last = last;
        written += content.length();
        if (discardBody) {
            content.clear();
            return;
        }
        if (chunked && content.length() > 0) {
            append((needCRLF ? "\r\n" : "") + Integer.toHexString(content.length()) + "\r\n");
            needCRLF = true;
        }
        contentBuffer = content;
    }

    @Override
    public void complete() {
        if (state == 4) return;
        super.complete();
        if (state < 3) {
            state = 3;
            needEOC = chunked;
        }
    }

    /** Flushes header and content; once the end is flushed the state is 4. Returns the bytes written. */
    @Override
    public int getState() throws IOException {
        if (state == 0) throw new IllegalStateException("State==HEADER");
        int total = 0;
        while (true) {
            if (state == 3 && needEOC && (contentBuffer == null || contentBuffer.length() == 0)) {
                append((needCRLF ? "\r\n" : "") + "0\r\n\r\n");
                needEOC = false;
            }
            if (isEmpty()) break;
            int flushed = endPoint.writeBuffers(headerBuffer, contentBuffer, null);
            if (flushed < 0) throw new HttpException("closed");
            if (flushed == 0) break;
            total += flushed;
        }
        if (contentBuffer != null && contentBuffer.length() == 0) contentBuffer = null;
        if (state == 3 && !needEOC && isEmpty()) state = 4;
        return total;
    }

    public boolean isEmpty() {
        return (headerBuffer == null || headerBuffer.length() == 0) && (contentBuffer == null || contentBuffer.length() == 0)
                && (buffer == null || buffer.length() == 0);
    }

    /** Bytes waiting in the body buffer. */
    @Override
    public int getOutputSize() {
        return buffer == null ? 0 : buffer.length();
    }

    @Override
    public boolean isChunkedEncoding() {
        return chunked;
    }

    @Override
    public void reset() {
        super.reset();
        uri = null;
        last = chunked = needCRLF = needEOC = false;
    }

    /** Appends text to the header buffer, taking one from the pool when there is none. */
    private void append(String text) throws HttpException {
        if (headerBuffer == null) headerBuffer = bufferPool.getHeader();
        byte[] bytes = Charsets.toBytes(text);
        if (headerBuffer.space() < bytes.length) headerBuffer.compact();
        if (headerBuffer.space() < bytes.length) throw new HttpException("header buffer full");
        headerBuffer.setWriteIndex(headerBuffer.writeIndex() + headerBuffer.setBytes(headerBuffer.writeIndex(), bytes, 0, bytes.length));
    }
}
