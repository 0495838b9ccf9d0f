package com.lorretec;

import android.view.View;

import androidx.media3.ui.PlayerControlView;

public final class SettingClickListener implements View.OnClickListener {
    public final PlayerControlView.SettingViewHolder holder;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerControlView.SettingViewHolder settingViewHolder = this.holder;
        // The position is read at click time, so a holder that has been rebound or moved reports
        // its current row.
        settingViewHolder.this$0.onSettingViewClicked(settingViewHolder.getAdapterPosition());
    }

    public SettingClickListener(PlayerControlView.SettingViewHolder settingViewHolder) {
        this.holder = settingViewHolder;
    }
}
