package com.lorretec;

import android.widget.Toast;

/**
 * Shows a fixed short toast for the subtitle search dialog, packaged as a Runnable.
 */
public final class EmptySubtitleToastTask implements Runnable {
    public final SubtitleSearchDialog dialog;

    @Override
    public final void run() {
        // The context comes from the dialog's root view.
        Toast.makeText(dialog.rootView.getContext(), "\u672a\u67e5\u8be2\u5230\u5339\u914d\u5b57\u5e55", Toast.LENGTH_SHORT).show();
    }

    public EmptySubtitleToastTask(SubtitleSearchDialog dialog) {
        this.dialog = dialog;
    }
}
