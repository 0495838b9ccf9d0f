/*
 * Passes a long click on an item view to the adapter's item long-click listener, along with the
 * adapter, the view and the holder's position; that listener's return value decides whether the
 * click is consumed.
 */
package com.lorretec;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final BaseQuickAdapter adapter;
    public final ItemViewHolder viewHolder;

    @Override
    public boolean onLongClick(View view) {
        // The position is read at click time, so it reflects any moves since the holder was bound.
        int layoutPosition = this.viewHolder.getLayoutPosition();
        return adapter.itemLongClickListener.onItemLongClick(adapter, view, layoutPosition);
    }

    public ItemLongClickListener(BaseQuickAdapter itemAdapter, ItemViewHolder viewHolder) {
        this.adapter = itemAdapter;
        this.viewHolder = viewHolder;
    }
}
