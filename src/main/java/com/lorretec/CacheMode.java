package com.lorretec;

/** A failure of the HTTP layer's cache: NON_AND_304 is a 304 reply with nothing stored to serve. */
public class CacheMode extends Exception {

    public CacheMode(String message) {
        super(message);
    }

    public static CacheMode NON_AND_304(String cacheKey) {
        return new CacheMode("304 Not Modified, but nothing is cached under " + cacheKey);
    }
}
