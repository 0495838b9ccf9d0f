/*
 * Each HttpResponse method calls the same method on the wrapped response with the same arguments
 * and returns its result unchanged. A subclass can therefore override only the calls it needs to
 * alter.
 */
package com.lorretec;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * Response that hands every call on to the response it wraps.
 */
public class ServletResponseBase implements HttpResponse {
    public final HttpResponse response;

    /**
     * There is no null check; a null response makes every later call throw NullPointerException.
     */
    public ServletResponseBase(HttpResponse response) {
        this.response = response;
    }

    @Override
    public void setHeader(String name, String value) {
        response.setHeader(name, value);
    }

    @Override
    public void sendError(int status, String message) {
        response.sendError(status, message);
    }

    @Override
    public void sendRedirect(String location) {
        response.sendRedirect(location);
    }

    @Override
    public void setContentLength(int length) {
        response.setContentLength(length);
    }

    @Override
    public void setBufferSize(int size) {
        response.setBufferSize(size);
    }

    @Override
    public void flushBuffer() {
        response.flushBuffer();
    }

    @Override
    public void setContentType(String type) {
        response.setContentType(type);
    }

    @Override
    public ResponseOutput getOutputStream() {
        // This returns the wrapped response's own stream, so writes through it skip any overrides
        // in this class.
        return response.getOutputStream();
    }

    @Override
    public PrintWriter getWriter() throws UnsupportedEncodingException {
        return response.getWriter();
    }

    @Override
    public String getCharacterEncoding() {
        return response.getCharacterEncoding();
    }

    @Override
    public void setStatus(int status) {
        response.setStatus(status);
    }

    @Override
    public boolean isCommitted() {
        return response.isCommitted();
    }
}
