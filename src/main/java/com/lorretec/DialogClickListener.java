package com.lorretec;

import android.view.View;

/**
 * Each click opens a new DialogView on the holder's activity.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final ActivityHolder holder;

    @Override
    public final void onClick(View view) {
        ActivityHolder viewHolder = this.holder;

        new DialogView(viewHolder.activity).show();

    }

    public DialogClickListener(ActivityHolder holder) {
        this.holder = holder;
    }
}
