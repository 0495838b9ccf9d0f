package com.lorretec;

import com.github.tvbox.osc.ui.activity.DetailActivity;

public final class DetailScrollRunnable implements Runnable {

    public final DetailActivity activity;

    public final int position;

    public DetailScrollRunnable(DetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }


    /**
     * Refresh the series adapter first, then scroll to position with a 200-unit offset converted
     * to pixels.
     */
    @Override
    public final void run() {
        DetailActivity activity = this.activity;
        int position = this.position;
        activity.seriesAdapter.notifyDataSetChanged();
        activity.seriesView.scrollToItem(position, false, false, UnitConverter.toPixels(200.0f));
    }


}
