package com.lorretec;

import android.view.View;
import android.widget.TextView;

/** A focused drive row scrolls its long media name (marquee); the others stop. */
public final class DriveItemFocusListener implements View.OnFocusChangeListener {
    public final DriveItemAdapter adapter;
    public final TextView mediaNameView;
    public final ItemViewHolder holder;

    public DriveItemFocusListener(DriveItemAdapter adapter, TextView mediaNameView, ItemViewHolder holder) {
        this.adapter = adapter;
        this.mediaNameView = mediaNameView;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        mediaNameView.setSelected(hasFocus);
    }
}
