package com.lorretec;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/** Animates a list's items as the remote's focus moves onto and off them. */
public abstract class ItemAnimationListener {
    public abstract void onItemFocusGained(TvRecyclerView list, View item, int position);

    public abstract void onItemFocusLost(TvRecyclerView list, View item, int position);

    /** Hands the focus changes of a list's item to this listener. */
    public void attach(TvRecyclerView list, View item, int position) {
        item.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                onItemFocusGained(list, view, position);
            } else {
                onItemFocusLost(list, view, position);
            }
        });
    }
}
