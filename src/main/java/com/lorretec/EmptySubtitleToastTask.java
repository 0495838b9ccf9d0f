package com.lorretec;

import android.widget.Toast;

/**
 * Toast.makeText needs a thread with a Looper, so this task must run on the main thread.
 */
public final class EmptySubtitleToastTask implements Runnable {
    public final SubtitleSearchHolder holder;

    @Override
    public final void run() {
        SubtitleSearchHolder subtitleSearchHolder = this.holder;
        // The context comes from the holder's root view, and duration 0 is a short toast.
        Toast.makeText(subtitleSearchHolder.rootView.getContext(), "\u672a\u67e5\u8be2\u5230\u5339\u914d\u5b57\u5e55", 0).show();
    }

    public EmptySubtitleToastTask(SubtitleSearchHolder subtitleSearchHolder) {
        this.holder = subtitleSearchHolder;
    }
}
