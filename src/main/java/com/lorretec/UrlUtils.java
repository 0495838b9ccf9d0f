package com.lorretec;

/** Cleans image and play addresses that sites send. */
public final class UrlUtils {

    /** A protocol-relative address ("//host/p.jpg") gets http:; surrounding spaces are dropped. */
    public static String normalizeUrl(String url) {
        String trimmed = url.trim();
        return trimmed.startsWith("//") ? "http:" + trimmed : trimmed;
    }
}
