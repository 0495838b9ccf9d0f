/*
 * Shared stateless dialog click listener whose handler reads SettingsFragment.initFlag into a
 * local and takes no action on the dialog.
 */
package com.lorretec;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    public static final CancelListener INSTANCE = new CancelListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = SettingsFragment.initFlag;
    }
}
