package com.lorretec;

/**
 * Base of the HTTP layer's callbacks: start, cache success and finish do nothing, and an error
 * prints its exception. Subclasses convert the reply and take the success.
 */
public abstract class BaseConverter<T> implements CacheStrategy<T> {

    @Override
    public void onStart(RequestBase request) {
    }

    @Override
    public void onCacheSuccess(CallResult<T> callResult) {
    }

    @Override
    public void onError(CallResult<T> callResult) {
        if (callResult != null && callResult.exception != null) {
            callResult.exception.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }
}
