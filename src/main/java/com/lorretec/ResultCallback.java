package com.lorretec;

public interface ResultCallback {
    /**
     * Called with the request, a result object and the options.
     */
    void onResult(Request2<?> request, Object obj, Options options);
}
