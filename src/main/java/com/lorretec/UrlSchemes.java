package com.lorretec;

/**
 * Shared constant buffers holding the scheme names "http" and "https".
 */
public class UrlSchemes {
    public static final ByteBuffer2 HTTP = new ByteArrayBuffer("http");
    public static final ByteBuffer2 HTTPS = new ByteArrayBuffer("https");
}
