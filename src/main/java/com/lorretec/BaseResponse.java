/*
 * Collects a response in memory: headers in insertion order, and body bytes in a byte array stream
 * fed by the output stream or the writer. sendError, sendRedirect and flushBuffer commit it. After
 * that, those two methods and setBufferSize throw, while headers and status can still be set.
 */
package com.lorretec;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's response to one request: status, headers and the body bytes written.
 */
public class BaseResponse implements HttpResponse {
    public int status = 200;
    public String reason;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final ByteArrayOutputStream body = new ByteArrayOutputStream();
    /**
     * Used by getWriter until setContentType supplies a charset.
     */
    public String characterEncoding = "ISO-8859-1";
    /**
     * Only stored; nothing here limits the body by it.
     */
    public int bufferSize = 8192;
    public boolean committed;
    public PrintWriter writer;

    @Override
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /** Sets the status and reason and commits the response. */
    @Override
    public void sendError(int status, String message) {
        if (committed) throw new IllegalStateException("Committed");
        this.status = status;
        this.reason = message;
        committed = true;
    }

    /** Answers 302 with the location and commits the response. */
    @Override
    public void sendRedirect(String location) {
        if (committed) throw new IllegalStateException("Committed");
        status = 302;
        headers.put("Location", location);
        committed = true;
    }

    @Override
    public void setContentLength(int length) {
        headers.put("Content-Length", Integer.toString(length));
    }

    @Override
    public void setContentType(String type) {
        headers.put("Content-Type", type);
        // A charset found in the type replaces the encoding, but a writer already created keeps
        // the old one, because the writer is built only once.
        String charset = MimeTypes.getCharset(new ByteArrayBuffer(type));
        if (charset != null) characterEncoding = charset;
    }

    @Override
    public String getCharacterEncoding() {
        return characterEncoding;
    }

    @Override
    public void setBufferSize(int size) {
        if (committed) throw new IllegalStateException("Committed");
        bufferSize = size;
    }

    @Override
    public ResponseOutput getOutputStream() {
        // Each call makes a new stream, but every one writes into the same body.
        return new ResponseOutput() {
            @Override
            public void write(int b) {
                body.write(b);
            }
        };
    }

    @Override
    public PrintWriter getWriter() throws UnsupportedEncodingException {
        // The writer encodes into an internal buffer, so its text reaches body only after a flush,
        // which flushBuffer does.
        if (writer == null) writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), characterEncoding));
        return writer;
    }

    @Override
    public void flushBuffer() {
        if (writer != null) writer.flush();
        committed = true;
    }

    @Override
    public boolean isCommitted() {
        return committed;
    }
}
