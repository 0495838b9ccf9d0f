/*
 * A Runnable that, when run, turns savePath into a File and passes it with url to the listener's
 * download, which fetches the content and writes it there.
 */
package com.lorretec;

import android.content.Context;

import java.io.File;

/** Starts the download of a resolved URL into the file at savePath. */
public final class DownloadTask implements Runnable {
    public final DownloadListener listener;
    public final Context context;
    public final String savePath;
    public final String url;

    public DownloadTask(DownloadListener listener, Context context, String savePath, String url) {
        this.listener = listener;
        this.context = context;
        this.savePath = savePath;
        this.url = url;
    }

    @Override
    public void run() {
        listener.download(new File(savePath), url);
    }
}
