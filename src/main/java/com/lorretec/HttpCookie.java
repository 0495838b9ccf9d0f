package com.lorretec;

public class HttpCookie {
    public final String domain, comment;
    public final boolean httpOnly, secure;
    public final int maxAge, version;
    public final String name, path;
    public final String value;

    public HttpCookie(String name, String value, String domain, String path, int maxAge, boolean httpOnly, boolean secure) {
        // comment is always null and version is always 0. The other fields are copied from the
        // arguments unchanged.
        this.comment = null;
        this.version = 0;
        this.domain = domain;
        this.httpOnly = httpOnly;
        this.maxAge = maxAge;
        this.name = name;
        this.path = path;
        this.secure = secure;
        this.value = value;
    }
}
