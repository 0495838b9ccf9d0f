/*
 * Registers HTTP version strings in one shared MimeTypeRegistry at class load and keeps the
 * buffers returned for HTTP/1.0 and HTTP/1.1.
 */
package com.lorretec;

public class HttpVersions {
    public static final MimeTypeRegistry CACHE = new MimeTypeRegistry();
    public static final IoBuffer HTTP_1_0;
    public static final IoBuffer HTTP_1_1;

    static {
        CACHE.register("", 9);
        HTTP_1_0 = CACHE.register("HTTP/1.0", 10);
        HTTP_1_1 = CACHE.register("HTTP/1.1", 11);
    }
}
