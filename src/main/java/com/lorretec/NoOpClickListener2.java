package com.lorretec;

import android.content.DialogInterface;

/**
 * Shared listener whose click does nothing except read a static field.
 */
public final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = SettingsFragment.initFlag;
    }
}
