package com.lorretec;

import android.view.View;

/**
 * Each click opens a new StoreHouseDialog on the holder's activity.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final SettingsFragment holder;

    @Override
    public final void onClick(View view) {
        new StoreHouseDialog(holder.activity).show();

    }

    public DialogClickListener(SettingsFragment holder) {
        this.holder = holder;
    }
}
