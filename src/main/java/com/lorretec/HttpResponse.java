package com.lorretec;

/**
 * The HTTP form of a response: headers, errors and redirects.
 */
public interface HttpResponse extends HttpResponseApi {
    void setHeader(String name, String value);

    void sendError(int status, String message);

    void sendRedirect(String location);

    void setContentLength(int length);

    void setBufferSize(int size);
}
