package com.lorretec;

import android.view.View;

/** Moves the ending marker of the dialog up by its step: adjustEndTime(true). */
public final class EndingPlusClickListener implements View.OnClickListener {
    public final PlayShortcutDialog dialog;

    public EndingPlusClickListener(PlayShortcutDialog playShortcutDialog) {
        this.dialog = playShortcutDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.adjustEndTime(true);
    }
}
