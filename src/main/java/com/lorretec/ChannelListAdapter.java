package com.lorretec;

import android.graphics.Color;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.LiveChannelItem;

import java.util.ArrayList;

/**
 * Adapter for the live channel list; rows are recoloured by channel index against playingIndex and
 * selectedIndex, where -1 means none.
 */
public class ChannelListAdapter extends BaseQuickAdapter {
    public int playingIndex = -1;  // 正在播放的频道索引
    public int selectedIndex = -1; // 选中的频道索引

    public ChannelListAdapter() {
        super(R.layout.item_live_channel, new ArrayList<>());
        // Rows keep their channel's id when a group's channels are set again, so the focused row keeps the focus.
        setHasStableIds(true);
    }

    /** The channel's own id: it stays with the channel when rows before it are removed. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }

    @Override
    public void convert(ItemViewHolder helper, Object o) {
        LiveChannelItem item = (LiveChannelItem) o;
        TextView tvNum = (TextView) helper.findView(R.id.tvChannelNum);
        TextView tvName = (TextView) helper.findView(R.id.tvChannelName);

        tvNum.setText(String.format("%s", item.getChannelNum()));
        tvName.setText(item.getChannelName());

        int index = item.getChannelIndex();
        // The playing channel turns blue only while the cursor is elsewhere; the focused row and
        // all other rows stay white.
        if (index == playingIndex && index != selectedIndex) {
            TextBuilder.setTextColorRes(context, R.color.color_1890FF, tvNum);
            TextBuilder.setTextColorRes(context, R.color.color_1890FF, tvName);
        } else {
            tvNum.setTextColor(Color.WHITE);
            tvName.setTextColor(Color.WHITE);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        // RecyclerView rejects notifyItemChanged during a layout pass (focus moves as rows are
        // laid out), so the change is posted until the pass ends.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(() -> setSelectedIndex(selectedIndex));
            return;
        }
        int oldSelectedIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        // Refresh both the old and the new row so neither keeps a stale colour.
        if (oldSelectedIndex != -1) notifyItemChanged(oldSelectedIndex);
        if (this.selectedIndex != -1) notifyItemChanged(this.selectedIndex);
        else if (playingIndex != -1) notifyItemChanged(playingIndex);
    }

    public void setPlayingIndex(int playingIndex) {
        // Same index again: nothing changes, so no rows are refreshed.
        if (playingIndex == this.playingIndex) return;
        int oldPlayingIndex = this.playingIndex;
        this.playingIndex = playingIndex;
        if (oldPlayingIndex != -1) notifyItemChanged(oldPlayingIndex);
        if (this.playingIndex != -1) notifyItemChanged(this.playingIndex);
    }
}
