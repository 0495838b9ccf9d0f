package com.lorretec;

import android.view.View;

/** Moves the ending marker of the dialog down by its step: adjustEndTime(false). */
public final class EndingMinusClickListener implements View.OnClickListener {
    public final PlayShortcutDialog dialog;

    public EndingMinusClickListener(PlayShortcutDialog playShortcutDialog) {
        this.dialog = playShortcutDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.adjustEndTime(false);
    }
}
