/*
 * Runnable that makes the dialog's text view focusable when it runs, and does nothing if that view
 * is null.
 */
package com.lorretec;

import android.widget.TextView;

public final class TextFocusRunnable implements Runnable {
    public final StoreHouseDialog dialogView;

    @Override
    public final void run() {
        TextView textView = dialogView.textView;
        if (textView != null) {
            textView.setFocusable(true);
        }
    }

    public TextFocusRunnable(StoreHouseDialog dialogView) {
        this.dialogView = dialogView;
    }
}
