/*
 * Carries one call's outcome: the call, its response, and either the parsed data on success or the
 * exception on failure. The two factories fill only the fields for their case, so the other stays
 * null.
 */
package com.lorretec;

import okhttp3.Call;
import okhttp3.Response;

public final class CallResult<T> {

    public Call call;
    public Response response;
    public Throwable exception;
    public T data;

    public static <T> CallResult<T> ofSuccess(
            boolean cache,
            T data,
            Call call,
            Response response) {
        CallResult<T> result = new CallResult<>();
        result.data = data;
        result.call = call;
        result.response = response;
        return result;
    }

    public static <T> CallResult<T> ofFailure(
            boolean cache,
            Call call,
            Response response,
            Throwable exception) {
        CallResult<T> result = new CallResult<>();
        result.call = call;
        result.response = response;
        result.exception = exception;
        return result;
    }

    /**
     * Gives -1 when there is no response, as in a failure raised before any reply.
     */
    public int getCode() {
        if (null == response) return -1;
        return response.code();
    }

    /**
     * Gives null when there is no response.
     */
    public String getMessage() {
        if (null == response) return null;
        return response.message();
    }
}
