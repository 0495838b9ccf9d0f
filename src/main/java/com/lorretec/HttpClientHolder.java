package com.lorretec;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** The HTTP layer's one OkHttp client (Holder.instance), which can cancel the calls of a tag. */
public final class HttpClientHolder {
    public final OkHttpClient client = new OkHttpClient();

    /** Cancels every queued and running call whose request carries tag. */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static final class Holder {
        public static final HttpClientHolder instance = new HttpClientHolder();
    }
}
