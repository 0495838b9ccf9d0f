package com.lorretec;

import android.view.View;

/**
 * Every click calls adjustStartTime(false) on the dialog given at construction. The listener holds
 * no other state.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final PlayShortcutDialog dialog;

    public DismissClickListener(PlayShortcutDialog playShortcutDialog) {
        this.dialog = playShortcutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayShortcutDialog playShortcutDialog = this.dialog;
        o31.OooO0o(playShortcutDialog, "this$0");
        playShortcutDialog.adjustStartTime(false);
    }
}
