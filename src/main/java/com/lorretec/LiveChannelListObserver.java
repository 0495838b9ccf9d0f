/*
 * Receives the live channel groups from a LiveData and loads them into the activity. An empty list
 * hides loading, shows a toast and calls onEmptyChannelList. Otherwise the activity's group list
 * is replaced and the channel list is built.
 */
package com.lorretec;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.List;

public final class LiveChannelListObserver
        implements Observer {
    public final LivePlayActivity activity;

    @Override
    public final void onChanged(Object object) {
        LivePlayActivity livePlayActivity = this.activity;

            // The value must be a List: anything else throws ClassCastException, and null throws
            // at isEmpty.
            List groups = (List)object;
            if (groups.isEmpty()) {
                livePlayActivity.hideLoading();
                Toast.makeText(App.getInstance(), "\u9891\u9053\u5217\u8868\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                livePlayActivity.onEmptyChannelList();
                return;
            }
            livePlayActivity.hideLoading();
            // Cleared first so that a repeated delivery replaces the groups instead of appending
            // them.
            livePlayActivity.liveChannelGroupList.clear();
            livePlayActivity.liveChannelGroupList.addAll(groups);
            livePlayActivity.initLiveChannelList();

    }

    public LiveChannelListObserver(LivePlayActivity livePlayActivity) {
        this.activity = livePlayActivity;
    }
}
