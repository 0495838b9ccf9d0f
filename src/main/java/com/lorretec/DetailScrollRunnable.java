/*
 * Refreshes the detail screen's series list and then scrolls it to the given position, passing 200
 * dp converted to pixels as the last scroll argument. The refresh runs first so the scroll acts on
 * current data.
 */
package com.lorretec;

import com.blankj.utilcode.util.SizeUtils;
import com.github.tvbox.osc.ui.activity.DetailActivity;

public final class DetailScrollRunnable implements Runnable {

    public final DetailActivity activity;

    public final int position;

    public DetailScrollRunnable(DetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }


    @Override
    public final void run() {
        activity.seriesAdapter.notifyDataSetChanged();
        activity.seriesView.scrollToPosition(position, false, false, SizeUtils.dp2px(200.0f));
    }


}
