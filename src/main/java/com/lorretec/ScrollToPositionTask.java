/*
 * Wraps a scroll of a TvRecyclerView to one fixed position as a Runnable, so it can be posted and
 * run later.
 */
package com.lorretec;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class ScrollToPositionTask implements Runnable {

    public final TvRecyclerView recyclerView;

    public final int position;

    public final void run() {
        // The position is fixed at construction; the other three arguments are always the same
        // constants.
        this.recyclerView.scrollToPosition( position, true, false, 0 );
    }

    public ScrollToPositionTask(TvRecyclerView tvRecyclerView, int position) {
        this.recyclerView = tvRecyclerView;
        this.position = position;
    }
}
