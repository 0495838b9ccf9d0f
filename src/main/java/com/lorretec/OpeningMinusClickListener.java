/*
 * Click handler that forwards each click to the held PlayShortcutDialog as adjustStartTime(false),
 * leaving the dialog to decide what that flag changes.
 */
package com.lorretec;

import android.view.View;

public final class OpeningMinusClickListener implements View.OnClickListener {
    public final PlayShortcutDialog dialog;

    public OpeningMinusClickListener(PlayShortcutDialog playShortcutDialog) {
        this.dialog = playShortcutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        dialog.adjustStartTime(false);
    }
}
