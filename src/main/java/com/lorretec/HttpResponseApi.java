/*
 * Describes an HTTP response: callers set the status and content type, write through the byte
 * output or a character writer, and can check whether the response is committed.
 */
package com.lorretec;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public interface HttpResponseApi {
    void flushBuffer();

    void setContentType(String str);

    ResponseOutput getOutputStream();

    PrintWriter getWriter() throws UnsupportedEncodingException;

    String getCharacterEncoding();

    void setStatus(int i);

    boolean isCommitted();
}
