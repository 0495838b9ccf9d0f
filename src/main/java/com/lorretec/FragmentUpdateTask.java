package com.lorretec;

import com.blankj.utilcode.util.ToastUtils;

/** The end of a play attempt on the main thread: a failure's message is shown. */
public final class FragmentUpdateTask implements Runnable {
    public final PlayFragment fragment;
    public final boolean success;
    public final String message;

    public FragmentUpdateTask(PlayFragment fragment, boolean success, String message) {
        this.fragment = fragment;
        this.success = success;
        this.message = message;
    }

    @Override
    public void run() {
        if (!success) {
            ToastUtils.showShort(message);
        }
    }
}
