package com.lorretec;

import android.view.View;

/** Binds the rows of one view type of a MultiItemProviderAdapter, and hears their clicks. */
public abstract class ItemProvider<T> {
    public abstract int getLayoutId();

    public abstract void convert(ItemViewHolder holder, T item, int position);

    public void onClick(ItemViewHolder holder, View view, T item, int position) {
    }

    public boolean onLongClick(ItemViewHolder holder, View view, T item, int position) {
        return false;
    }
}
