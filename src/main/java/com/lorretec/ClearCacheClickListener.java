/*
 * Asks for confirmation before the interface cache is cleared. A click builds an alert dialog
 * whose cancel button uses a shared listener and whose confirm button gets a
 * ClearCacheConfirmListener holding the fragment. The dialog is then shown, and a task holding it
 * is posted to the positive button.
 */
package com.lorretec;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ClearCacheClickListener implements View.OnClickListener {
    public final SettingsFragment host;

    public ClearCacheClickListener(SettingsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
        builder.setTitle("确定要清空接口缓存");
        builder.setMessage("为了加快响应速度，增加了接口缓存，接口响应数据缓存默认是3天，线路链接缓存是10小时，清空后，第一次网络获取数据可能会比较慢");
        builder.setNegativeButton("取消", CancelListener.INSTANCE);
        builder.setPositiveButton("确定", new ClearCacheConfirmListener(host));
        AlertDialog create = builder.create();
        create.show();
        // show() must come first, because the button exists only after that.
        create.getButton(DialogInterface.BUTTON_POSITIVE).post(new DialogPostTask(create));
    }
}
