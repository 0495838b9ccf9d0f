package com.lorretec;

/** A GET request of the HTTP layer for the list screens (see RequestBase). */
public class HttpRequest<T> extends RequestBase<T, HttpRequest<T>> {

    public HttpRequest(String url) {
        super(url);
    }
}
