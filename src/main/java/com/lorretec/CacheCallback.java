/*
 * Delivers the outcome of a cached HTTP request to a CacheStrategy, always through post.
 * startRequest stores the strategy and then, in a posted task, calls onStart, prepareCall and
 * sendRequest in that order. handleNotModified turns a 304 reply into either a cache hit read from
 * cacheEntry or, when no entry is stored, an error. The onSuccess and onError overrides forward
 * results unchanged, and these three paths each end with onFinish after the result callback.
 */
package com.lorretec;

import okhttp3.Call;
import okhttp3.Response;

public class CacheCallback<T> extends AbstractCacheCallback<T> {
    public CacheCallback(RequestBase<T, ? extends RequestBase> requestBase) {
        super(requestBase);
    }

    @Override
    public boolean handleNotModified(final Call call, Response response) {
        // Only a 304 is handled here; returning false tells the caller this method did not consume
        // the response.
        switch (response.code()) {
            case 304:
                /* 有缓存 */
                if (cacheEntry != null) {
                    final CallResult<T> callResult;
                    callResult = CallResult.ofSuccess(
                            true,
                            cacheEntry.getData(),
                            call,
                            response);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCacheSuccess(callResult);
                            callback.onFinish();
                        }
                    });
                } else {/* 无缓存 */
                    // With no stored entry a 304 has nothing to serve, so it becomes an error
                    // built from NON_AND_304 and the request's cache key.
                    final CallResult<T> callResult = CallResult.ofFailure(
                            true,
                            call,
                            response,
                            CacheException.NON_AND_304(request.getCacheKey()));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(callResult);
                            callback.onFinish();
                        }
                    });
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onSuccess(final CallResult<T> callResult) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(callResult);
                callback.onFinish();
            }
        });
    }

    @Override
    public void onError(final CallResult<T> callResult) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(callResult);
                callback.onFinish();
            }
        });
    }

    @Override
    public void startRequest(StoreEntry<T> cacheEntry, CacheStrategy<T> _cacheStrategy) {
        // The strategy must be stored before posting, because the posted task and the later
        // onSuccess and onError calls all read callback.
        this.callback = _cacheStrategy;
        post(new Runnable() {
            @Override
            public void run() {
                final CacheStrategy cacheStrategy = callback;
                cacheStrategy.onStart(request);
                // If prepareCall throws, the error is reported with a null response, so getCode on
                // the result gives -1, and sendRequest is skipped.
                try {
                    prepareCall();
                } catch (Throwable t) {
                    /* 失败 */
                    CallResult<T> callResult = CallResult.ofFailure(false, rawCall, null, t);
                    callback.onError(callResult);
                    return;
                }
                sendRequest();
            }
        });
    }
}
