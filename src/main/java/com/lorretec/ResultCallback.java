/*
 * Single-method callback given a typed request, a result object and options.
 */
package com.lorretec;

public interface ResultCallback {
    void onResult(TypedRequest<?> request, Object obj, Options options);
}
