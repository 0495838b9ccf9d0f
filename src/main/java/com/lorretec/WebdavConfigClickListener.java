package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.bean.DriveFolderFile;

/** The config button of a WebDAV drive: opens its settings to edit. */
public final class WebdavConfigClickListener implements View.OnClickListener {
    public final DriveItemAdapter adapter;
    public final DriveFolderFile drive;

    public WebdavConfigClickListener(DriveItemAdapter adapter, DriveFolderFile drive) {
        this.adapter = adapter;
        this.drive = drive;
    }

    @Override
    public void onClick(View view) {
        new WebDavConfigDialog(adapter.context, drive.getDriveData()).show();
    }
}
