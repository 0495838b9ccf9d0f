package com.lorretec;

import android.view.View;

import java.util.Objects;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final BaseQuickAdapter adapter;
    public final ItemViewHolder viewHolder;

    @Override
    public boolean onLongClick(View view) {
        BaseQuickAdapter itemAdapter = this.adapter;
        // Position is read at click time, so it reflects the holder's current layout position
        // rather than the one at bind time.
        int layoutPosition = this.viewHolder.getLayoutPosition();
        Objects.requireNonNull(this.adapter);
        // The adapter listener's result decides whether the long click is consumed.
        return itemAdapter.itemLongClickListener.onItemLongClick(itemAdapter, view, layoutPosition + 0);
    }

    public ItemLongClickListener(BaseQuickAdapter itemAdapter, ItemViewHolder viewHolder) {
        this.adapter = itemAdapter;
        this.viewHolder = viewHolder;
    }
}
