package com.lorretec;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Posted after a confirm dialog is shown: moves the remote's focus to its confirm button. */
public final class DialogPostTask implements Runnable {
    public final AlertDialog dialog;

    public DialogPostTask(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus();
    }
}
