package com.lorretec;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Starts the download of a resolved URL into a file named title in the app's download folder. */
public final class DownloadStartTask implements Runnable {
    public final DownloadListener listener;
    public final Context context;
    public final String title;
    public final String url;

    public DownloadStartTask(DownloadListener listener, Context context, String title, String url) {
        this.listener = listener;
        this.context = context;
        this.title = title;
        this.url = url;
    }

    @Override
    public void run() {
        listener.download(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), title), url);
    }
}
