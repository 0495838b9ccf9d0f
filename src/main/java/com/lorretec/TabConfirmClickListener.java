package com.lorretec;

import android.view.View;

/** The confirm button closes the reorder dialog, which saves the order. */
public final class TabConfirmClickListener implements View.OnClickListener {
    public final HomeTabReorderDialog dialog;

    public TabConfirmClickListener(HomeTabReorderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
