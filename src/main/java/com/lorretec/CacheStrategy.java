package com.lorretec;

import java.io.IOException;

import okhttp3.Response;

/**
 * The callback of a request of the HTTP layer: it converts the reply and hears how the request
 * went. Every method but parseResponse runs on the main thread: onStart first, then one of
 * onSuccess, onCacheSuccess (a 304 answered from the stored reply) or onError, then onFinish.
 */
public interface CacheStrategy<T> {
    void onStart(RequestBase request);

    void onSuccess(CallResult<T> callResult);

    void onCacheSuccess(CallResult<T> callResult);

    void onError(CallResult<T> callResult);

    void onFinish();

    /** Turns a successful reply into the data handed to onSuccess; runs on OkHttp's thread. */
    T parseResponse(Response response) throws IOException;
}
