/*
 * Turns bytes from the end point into callbacks on the connection, driven by a state number: the
 * status line, then headers, then a body framed by Content-Length, chunks or end of stream, then
 * END. parseNext first consumes what the buffer already holds through step, and reads from the end
 * point only when that made no progress. parseAvailable repeats this while bytes remain. The
 * buffer is taken from the pool on first use and given back by returnBuffers only when empty.
 * reset must run before the next response on the same connection.
 */
package com.lorretec;

import java.io.IOException;

/**
 * Reads HTTP responses from an end point and reports their parts to the connection: status line,
 * headers, body (by Content-Length, chunked, or up to end of stream) and completion.
 */
public class ResponseParser {
    /**
     * step treats BODY, CHUNK_DATA and EOF_BODY as raw content and reads every other state line by
     * line.
     */
    public static final int STATUS = 0, HEADER = 1, BODY = 2, CHUNK_SIZE = 3, CHUNK_DATA = 4, CHUNK_END = 5, TRAILER = 6,
            EOF_BODY = 7, END = 8;

    public final BufferPool buffers;
    public final IoEndPoint endPoint;
    public final Connection handler;
    public IoBuffer buffer;
    public int state;
    public int status;
    public long contentLength;
    /**
     * Bytes still due in the current Content-Length body or chunk; EOF_BODY ignores it.
     */
    public long remaining;
    public boolean chunked;
    /**
     * Starts from the HTTP version, is changed by a Connection header, and is cleared when the
     * body runs to end of stream.
     */
    public boolean persistent;
    /** The request was HEAD or CONNECT, so the response has no body. */
    public boolean headResponse;

    public ResponseParser(BufferPool buffers, IoEndPoint endPoint, Connection handler) {
        this.buffers = buffers;
        this.endPoint = endPoint;
        this.handler = handler;
    }

    public boolean isComplete() {
        return state == END;
    }

    public boolean isMoreInBuffer() {
        return buffer != null && buffer.length() > 0;
    }

    /** Parses what the buffer holds, reading once more when that is not enough. */
    public boolean parseAvailable() throws IOException {
        // Later rounds run only while unconsumed bytes remain, and each round may read again when
        // those bytes are an incomplete line.
        boolean progress = parseNext();
        while (!isComplete() && isMoreInBuffer() && parseNext()) progress = true;
        return progress;
    }

    public boolean parseNext() throws IOException {
        if (buffer == null) buffer = buffers.getHeader();
        if (state == END) return false;
        if (step()) return true;
        // An emptied buffer is rewound. A full one with leftover bytes is compacted, which moves
        // the partial line to the front and frees room to read into.
        if (buffer.length() == 0) buffer.clear();
        else if (buffer.space() == 0) buffer.compact();
        // A line that still fills the whole buffer can never complete, so parsing stops with an
        // error.
        if (buffer.space() == 0) throw new HttpException("response head too large");
        int filled = endPoint.fill(buffer);
        // End of stream is a normal end only while the body runs to end of stream; in any other
        // state the response was cut short.
        if (filled < 0) {
            if (state != EOF_BODY) throw new HttpException("EOF in state " + state);
            end();
            return true;
        }
        // Fresh bytes are parsed at once, but the returned flag only tells whether bytes arrived.
        if (filled > 0) step();
        return filled > 0;
    }

    /** Consumes what it can from the buffer; false when it needs more bytes first. */
    private boolean step() throws HttpException {
        boolean progress = false;
        while (state != END) {
            if (state == BODY || state == CHUNK_DATA || state == EOF_BODY) {
                int count = buffer.length();
                // Framed bodies stop at remaining, so bytes of the next chunk or response stay
                // buffered. For example, 10 bytes buffered with 4 remaining hands over 4.
                if (state != EOF_BODY) count = (int) Math.min(count, remaining);
                if (count == 0) return progress;
                handler.onContent(buffer.get(count));
                remaining -= count;
                progress = true;
                // A finished chunk still has its CR LF line, which CHUNK_END skips before the next
                // size line.
                if (remaining == 0 && state == BODY) end();
                else if (remaining == 0 && state == CHUNK_DATA) state = CHUNK_END;
                continue;
            }
            String line = readLine();
            if (line == null) return progress;
            progress = true;
            parseLine(line);
        }
        return progress;
    }

    private void parseLine(String line) throws HttpException {
        switch (state) {
            case STATUS:
                if (line.isEmpty()) return;
                // At most three parts are taken so the reason keeps its spaces: "HTTP/1.1 404 Not
                // Found" gives status 404 and reason "Not Found".
                String[] parts = line.split(" ", 3);
                if (parts.length < 2 || !parts[0].startsWith("HTTP/")) throw new HttpException("bad status line: " + line);
                MimeTypeRegistry.MimeTypeEntry version = HttpVersions.CACHE.entriesByName.get(parts[0]);
                // Only a version found in the cache with an id of 11 or more starts out
                // persistent; an unknown version does not.
                persistent = version != null && version.mimeId >= 11;
                status = Integer.parseInt(parts[1].trim());
                // Framing fields are reset on each status line because one parser serves several
                // responses.
                contentLength = -1;
                chunked = false;
                state = HEADER;
                handler.onResponseStatus(version != null ? version : new ByteArrayBuffer(parts[0]), status, parts.length > 2 ? parts[2] : null);
                return;
            case HEADER:
                if (line.isEmpty()) {
                    headerComplete();
                    return;
                }
                int colon = line.indexOf(':');
                if (colon < 0) throw new HttpException("bad header: " + line);
                String name = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
                // Connection keep-alive sets persistent, close clears it, and any other value
                // keeps what the version gave.
                if (name.equalsIgnoreCase("Content-Length")) contentLength = Long.parseLong(value);
                else if (name.equalsIgnoreCase("Transfer-Encoding")) chunked = value.toLowerCase().contains("chunked");
                else if (name.equalsIgnoreCase("Connection")) persistent = value.equalsIgnoreCase("keep-alive") || persistent && !value.equalsIgnoreCase("close");
                handler.onResponseHeader(name, value);
                return;
            case CHUNK_SIZE:
                int end = line.indexOf(';');
                // The size is hexadecimal with any ;extension dropped, so "1a;x" gives 26 bytes.
                // Size 0 marks the last chunk, which trailers follow.
                remaining = Long.parseLong((end < 0 ? line : line.substring(0, end)).trim(), 16);
                state = remaining == 0 ? TRAILER : CHUNK_DATA;
                return;
            case CHUNK_END:
                state = CHUNK_SIZE;
                return;
            default:
                // Trailer lines are skipped, and the empty line after them ends the message.
                if (line.isEmpty()) end();
        }
    }

    /** Picks how the body is framed once the headers are read. */
    private void headerComplete() {
        handler.onHeaderComplete();
        // HEAD or CONNECT replies, 1xx, 204, 304 and a zero Content-Length end at the headers.
        // Chunked framing is checked before Content-Length.
        if (headResponse || status < 200 || status == 204 || status == 304 || contentLength == 0) {
            end();
        } else if (chunked) {
            state = CHUNK_SIZE;
        } else if (contentLength > 0) {
            remaining = contentLength;
            state = BODY;
        } else {
            // With neither a length nor chunking, only end of stream ends the body, so the
            // connection can't be reused.
            persistent = false;
            state = EOF_BODY;
        }
    }

    private void end() {
        state = END;
        handler.onMessageComplete();
    }

    /** The next line without its CR LF, or null when the buffer holds no whole line yet. */
    private String readLine() {
        for (int i = buffer.getIndex(); i < buffer.writeIndex(); i++) {
            if (buffer.byteAt(i) == '\n') {
                String line = buffer.get(i + 1 - buffer.getIndex()).toString();
                // Strips either a CR LF or a bare LF ending.
                return line.endsWith("\r\n") ? line.substring(0, line.length() - 2) : line.substring(0, line.length() - 1);
            }
        }
        return null;
    }

    public void reset() {
        state = STATUS;
        remaining = 0;
        headResponse = false;
    }

    /** Gives an empty buffer back to the pool; one holding bytes of a next response is kept. */
    public void returnBuffers() {
        // A buffer with leftover bytes holds part of the next response, so it stays.
        if (buffer != null && buffer.length() == 0) {
            buffers.release(buffer);
            buffer = null;
        }
    }

    @Override
    public String toString() {
        return "ResponseParser{state=" + state + ",status=" + status + "}";
    }
}
