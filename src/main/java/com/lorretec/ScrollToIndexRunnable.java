/*
 * Posted task that scrolls the owner dialog's list to the index in a shared IntRef. The index is
 * read when run executes, not when the task is posted, and a null list is skipped.
 */
package com.lorretec;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import kotlin.jvm.internal.Ref;

/**
 * 滚动到指定位置
 */
public final class ScrollToIndexRunnable implements Runnable {
    public final Ref.IntRef indexRef;

    public final SelectionDialog owner;

    public ScrollToIndexRunnable(SelectionDialog owner, Ref.IntRef indexRef) {
        this.owner = owner;
        this.indexRef = indexRef;
    }

    @Override
    public final void run() {
        TvRecyclerView view = owner.recyclerView;
        if (view != null) {
            view.scrollToPosition(indexRef.element);
        }
    }
}
