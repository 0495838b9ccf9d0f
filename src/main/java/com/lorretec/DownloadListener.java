package com.lorretec;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads of resolved play URLs. The resolve tasks post the start onto getHandler (the main
 * thread); download saves the URL's content to a file on OkHttp's thread.
 */
public class DownloadListener {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }

    /** Saves the content of url to target; a failed download leaves no file. */
    public void download(final File target, String url) {
        Request request = new Request.Builder().url(url).build();
        HttpClientHolder.Holder.instance.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File part = new File(target.getPath() + ".part");
                target.getParentFile().mkdirs();
                try (Response reply = response; BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                    if (!reply.isSuccessful()) {
                        throw new IOException(reply.code() + " " + reply.message());
                    }
                    sink.writeAll(reply.body().source());
                } catch (IOException e) {
                    e.printStackTrace();
                    part.delete();
                    return;
                }
                part.renameTo(target);
            }
        });
    }
}
