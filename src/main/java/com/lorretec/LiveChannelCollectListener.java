/*
 * Handles long presses in the live channel list. The pressed item is looked up in the activity's
 * channel adapter, and then a clone of it is added to the first channel group or the item is
 * removed from that group. A centered toast reports the outcome, and the group is saved to
 * preferences. After a removal, the remaining channels are renumbered. When the activity has the
 * collect group selected, the adapter is told which rows changed.
 */
package com.lorretec;

import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * A long press toggles whether channel group 0 holds the channel, sets the favourite flag to match,
 * and persists that group.
 */
public class LiveChannelCollectListener implements BaseQuickAdapter.OnItemLongClickListener {
    public final LivePlayActivity activity;

    public LiveChannelCollectListener(LivePlayActivity livePlayActivity) {
        this.activity = livePlayActivity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter itemListAdapter, View view, int i) {
        LiveChannelItem liveChannelItem = (LiveChannelItem) this.activity.channelAdapter.getItem(i);
        if (liveChannelItem == null) {
            // A position with no item changes nothing and still returns true.
            return true;
        }
        LiveChannelGroup liveChannelGroup = this.activity.liveChannelGroupList.get(0);
        List liveChannels = liveChannelGroup.getLiveChannels();
        // Collected now unless group 0 already held the channel (channels are equal by name).
        liveChannelItem.isCollected = !liveChannels.contains(liveChannelItem);
        if (liveChannelItem.isCollected) {
            // A clone is added, so group 0 holds a separate copy, and only that copy gets the new
            // channel index.
            LiveChannelItem clone = liveChannelItem.clone();
            liveChannelGroup.getLiveChannels().add(clone);
            // The clone's index is the size of liveChannels minus one, clamped to 0. For example,
            // a size of 4 gives index 3.
            int size = liveChannels.size() - 1;
            if (size < 0) {
                size = 0;
            }
            clone.setChannelIndex(size);
            ToastUtils toastUtils = new ToastUtils();
            toastUtils.setGravity(Gravity.CENTER, 0, 0);
            toastUtils.setTextSize(AutoSizeUtils.mm2px(this.activity, 10.0f));
            toastUtils.show("收藏成功");
        } else {
            ToastUtils toastUtils2 = new ToastUtils();
            toastUtils2.setGravity(Gravity.CENTER, 0, 0);
            toastUtils2.setTextSize(AutoSizeUtils.mm2px(this.activity, 10.0f));
            toastUtils2.show("收藏移除");
            // remove matches by equals, as contains did above, so it finds the stored clone
            // through the pressed item.
            liveChannels.remove(liveChannelItem);
            // Indexes are rewritten in list order so they run from 0 to size minus 1 with no gap.
            for (int i2 = 0; i2 < liveChannels.size(); i2++) {
                ((LiveChannelItem) liveChannels.get(i2)).setChannelIndex(i2);
            }
            // Rows are updated only when the collect group is selected. The row at i is removed,
            // the rows from i to the end of the list are marked changed, and then the row at i is
            // marked changed.
            if (this.activity.isCollectGroupSelected) {
                this.activity.channelAdapter.notifyItemRemoved(i);
                this.activity.channelAdapter.notifyItemRangeChanged(i, liveChannels.size() - i);
                this.activity.channelAdapter.notifyItemChanged(i);
            }
        }
        // The whole group is saved after both adding and removing, under the key
        // "live_chanele_collectd".
        PrefsUtils.put("live_chanele_collectd", liveChannelGroup);
        return true;
    }
}
