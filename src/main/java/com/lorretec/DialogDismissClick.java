/*
 * Click handler for the subtitle settings dialog: it passes the view to
 * AppUtils.disableClickTemporarily, dismisses the dialog, then calls onClose on the dialog's
 * callback.
 */
package com.lorretec;

import android.view.View;

public class DialogDismissClick implements View.OnClickListener {
    public final SubtitleSettings dialog;

    public DialogDismissClick(SubtitleSettings dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppUtils.disableClickTemporarily(view);
        dialog.dismiss();
        dialog.callback.onClose();
    }
}
