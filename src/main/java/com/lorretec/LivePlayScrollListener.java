/*
 * Keeps the live channel list open while the user scrolls by pushing back the activity's hide
 * timer on each scroll state change.
 */
package com.lorretec;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public class LivePlayScrollListener extends RecyclerView.OnScrollListener {
    public final LivePlayActivity activity;

    public LivePlayScrollListener(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 滚动时重新计时，5 秒后再执行
        activity.mainHandler.removeCallbacks(activity.hideChannelListRunnable);
        activity.mainHandler.postDelayed(activity.hideChannelListRunnable, 5000);
    }
}
