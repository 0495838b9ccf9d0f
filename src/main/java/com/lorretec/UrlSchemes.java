/*
 * Holds shared buffer constants for the http and https scheme names.
 */
package com.lorretec;

public class UrlSchemes {
    public static final IoBuffer HTTP = new ByteArrayBuffer("http");
    public static final IoBuffer HTTPS = new ByteArrayBuffer("https");
}
