/*
 * Asks the user to confirm an app reset when the view is clicked. The cancel button uses the
 * shared CancelListener, and the confirm button passes the settings fragment to
 * ResetConfirmListener. After the dialog is shown, a DialogPostTask is posted to the confirm
 * button's queue.
 */
package com.lorretec;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ResetClickListener implements View.OnClickListener {
    public final SettingsFragment holder;

    public ResetClickListener(SettingsFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.getContext());
        builder.setTitle("确定要重置App？");
        builder.setMessage("重置App后，软件将变为初始安装状态");
        builder.setNegativeButton("取消", CancelListener.INSTANCE);
        builder.setPositiveButton("确定", new ResetConfirmListener(holder));
        AlertDialog create = builder.create();
        create.show();
        // The button exists only after show(), and the post runs after layout.
        create.getButton(AlertDialog.BUTTON_POSITIVE).post(new DialogPostTask(create));
    }
}
