package com.lorretec;

public class HttpCookie {
    public final String token, nullValue;
    public final boolean secure, trusted;
    public final int timeoutMs, flags;
    public final String sourceUrl, referer;
    public final String label;

    public HttpCookie(String sourceUrl, String label, String token, String referer, int timeoutMs, boolean secure, boolean trusted) {
        // nullValue is always null and flags is always 0. The other fields are copied from the
        // arguments unchanged.
        this.nullValue = null;
        this.flags = 0;
        this.token = token;
        this.secure = secure;
        this.timeoutMs = timeoutMs;
        this.sourceUrl = sourceUrl;
        this.referer = referer;
        this.trusted = trusted;
        this.label = label;
    }
}
