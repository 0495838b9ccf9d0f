package com.lorretec;

/**
 * A GET request of the HTTP layer (on OkHttp): its URL, tag and cache key. The reply is stored
 * under the cache key, and the next request of that key asks the server whether it changed.
 */
public abstract class RequestBase<T, R extends RequestBase> {
    public final String url;
    public Object tag;
    public String cacheKey;

    public RequestBase(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** The key the reply is stored under: the one set, else the URL. */
    public String getCacheKey() {
        return cacheKey != null ? cacheKey : url;
    }

    /** Sends the request; callback hears the result on the main thread. */
    public void execute(CacheStrategy<T> callback) {
        CacheCallback<T> call = new CacheCallback<>(this);
        call.startRequest(call.prepareCache(), callback);
    }
}
