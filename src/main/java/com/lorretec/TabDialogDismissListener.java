package com.lorretec;

import android.content.DialogInterface;

/**
 * Set on the reorder dialog's window in place of the fragment's own listener: a close by the back
 * key also goes through the fragment's dismiss, which removes the fragment and saves the order.
 */
public final class TabDialogDismissListener implements DialogInterface.OnDismissListener {
    public final HomeTabReorderDialog dialog;

    public TabDialogDismissListener(HomeTabReorderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!dialog.isRemoving()) {
            dialog.dismiss();
        }
    }
}
