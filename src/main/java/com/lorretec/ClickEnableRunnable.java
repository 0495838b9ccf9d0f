package com.lorretec;

import android.view.View;

/** Makes a view clickable again (after AppUtils.disableClickTemporarily). */
public final class ClickEnableRunnable implements Runnable {
    public final View view;

    public ClickEnableRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setClickable(true);
    }
}
