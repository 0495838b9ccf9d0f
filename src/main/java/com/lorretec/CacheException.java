package com.lorretec;

/** A failure of the HTTP layer's cache: NON_AND_304 is a 304 reply with nothing stored to serve. */
public class CacheException extends Exception {

    public CacheException(String message) {
        super(message);
    }

    public static CacheException NON_AND_304(String cacheKey) {
        return new CacheException("304 Not Modified, but nothing is cached under " + cacheKey);
    }
}
