/*
 * Adapter for live channel group rows that tracks a selected and a focused group index, with -1
 * meaning none, and recolours rows from them. Changes made while the RecyclerView is computing
 * layout are posted to run afterwards, because notifying during layout is not allowed.
 */
package com.lorretec;

import android.graphics.Color;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.LiveChannelGroup;

import java.util.ArrayList;

/**
 * 直播频道分组列表适配器
 */
public class LiveChannelGroupAdapter extends BaseQuickAdapter {
    public int selectedIndex;

    public int focusedIndex;

    public LiveChannelGroupAdapter() {
        super(R.layout.item_live_channel_group, new ArrayList<>());
        this.selectedIndex = -1;
        this.focusedIndex = -1;
    }

    @Override
    public void convert(ItemViewHolder holder, Object item) {
        LiveChannelGroup group = (LiveChannelGroup) item;
        TextView tvChannelGroupName = (TextView) holder.findView(R.id.tvChannelGroupName);
        tvChannelGroupName.setText(group.getGroupName());
        int groupIndex = group.getGroupIndex();
        // Only a selected row that is not also focused gets color_1890FF. For example, selected 2
        // with focused -1 colours group 2, while focused 2 turns it white again.
        if (groupIndex != this.selectedIndex || groupIndex == this.focusedIndex) {
            tvChannelGroupName.setTextColor(Color.WHITE);
        } else {
            TextBuilder.setTextColorRes(this.context, R.color.color_1890FF, tvChannelGroupName);
        }
    }

    public void setFocusedPosition(final int position) {
        this.focusedIndex = position;
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new LayoutPostRunnable(this));
        } else if (focusedIndex != -1) {
            notifyItemChanged(focusedIndex);
        } else if (selectedIndex != -1) {
            notifyItemChanged(selectedIndex);
        }
    }

    public void setSelectedPosition(final int position) {
        int oldPosition = this.selectedIndex;
        // The same position returns early to avoid a redundant refresh. Otherwise both the old and
        // new rows are refreshed, so the old row loses its highlight colour.
        if (position == oldPosition) {
            return;
        }
        this.selectedIndex = position;

        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new ItemChangeNotifier(this, oldPosition, position));
        } else {
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition);
            }
            if (position != -1) {
                notifyItemChanged(position);
            }
        }
    }
}
