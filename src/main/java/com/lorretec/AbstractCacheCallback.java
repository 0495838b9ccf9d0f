package com.lorretec;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request of the HTTP layer. The entry stored under the request's cache key makes the
 * request conditional (If-None-Match, If-Modified-Since); a 304 goes to handleNotModified, a
 * successful reply is converted, stored and handed to onSuccess, anything else to onError.
 */
public abstract class AbstractCacheCallback<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final RequestBase<T, ? extends RequestBase> request;
    public CacheStrategy<T> callback;
    public StoreEntry<T> cacheEntry;
    public Call rawCall;

    public AbstractCacheCallback(RequestBase<T, ? extends RequestBase> request) {
        this.request = request;
    }

    public abstract boolean handleNotModified(Call call, Response response);

    public abstract void onSuccess(CallResult<T> callResult);

    public abstract void onError(CallResult<T> callResult);

    public abstract void startRequest(StoreEntry<T> cacheEntry, CacheStrategy<T> cacheStrategy);

    /**
     * Reads the entry stored under the request's cache key: null when there is none, or when it is
     * not younger than the CACHE_TIME days of the settings.
     */
    @SuppressWarnings("unchecked")
    public StoreEntry<T> prepareCache() {
        cacheEntry = (StoreEntry<T>) KeyedRepository.Holder.INSTANCE.findByKey(request.getCacheKey());
        if (cacheEntry != null && System.currentTimeMillis() - cacheEntry.time >= PrefsUtils.getInt("CACHE_TIME", 3) * 86_400_000L) {
            cacheEntry = null;
        }
        return cacheEntry;
    }

    /** Makes the call, conditional on the stored entry's validators. A bad URL throws here. */
    public void prepareCall() {
        Request.Builder builder = new Request.Builder().url(request.url).tag(request.tag);
        if (cacheEntry != null && cacheEntry.eTag != null) {
            builder.header("If-None-Match", cacheEntry.eTag);
        }
        if (cacheEntry != null && cacheEntry.lastModified != null) {
            builder.header("If-Modified-Since", cacheEntry.lastModified);
        }
        rawCall = HttpClientHolder.Holder.instance.client.newCall(builder.build());
    }

    public void sendRequest() {
        rawCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onError(CallResult.ofFailure(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (handleNotModified(call, response)) {
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
                    onError(CallResult.ofFailure(false, call, response,
                            new IOException(response.code() + " " + response.message())));
                    return;
                }
                T data;
                try {
                    data = callback.parseResponse(response);
                } catch (Throwable t) {
                    onError(CallResult.ofFailure(false, call, response, t));
                    return;
                }
                if (data instanceof String) {
                    KeyedRepository.Holder.INSTANCE.replace(new StoreEntry<>(request.getCacheKey(), data,
                            response.header("ETag"), response.header("Last-Modified")));
                }
                onSuccess(CallResult.ofSuccess(false, data, call, response));
            }
        });
    }

    /** Runs task on the main thread. */
    public void post(Runnable task) {
        MAIN.post(task);
    }
}
