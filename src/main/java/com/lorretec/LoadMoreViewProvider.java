package com.lorretec;

import android.view.View;

/**
 * The "more" footer under a list: its layout and the views shown while the next page loads, when
 * loading failed, and when there is nothing more.
 */
public abstract class LoadMoreViewProvider {
    public static final int LOADING = 0;
    public static final int FAIL = 1;
    public static final int END = 2;
    public static final int IDLE = 3;

    public abstract int getLayoutResId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();

    /** Shows the one view of the footer that fits state. */
    public void show(View footer, int state) {
        footer.findViewById(getLoadingViewId()).setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        footer.findViewById(getLoadFailViewId()).setVisibility(state == FAIL ? View.VISIBLE : View.GONE);
        footer.findViewById(getLoadEndViewId()).setVisibility(state == END ? View.VISIBLE : View.GONE);
    }
}
