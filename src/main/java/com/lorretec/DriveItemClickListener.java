package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.bean.DriveFolderFile;
import com.github.tvbox.osc.ui.activity.DriveActivity;

/**
 * A click on a drive row: in delete mode the drive is removed; a drive or a folder opens; the
 * ".." row goes back; a media file plays.
 */
public final class DriveItemClickListener implements View.OnClickListener {
    public final DriveItemAdapter adapter;
    public final ItemViewHolder holder;

    public DriveItemClickListener(DriveItemAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        DriveActivity activity = (DriveActivity) adapter.context;
        DriveFolderFile item = (DriveFolderFile) adapter.getItem(ItemViewHolder.getItemPosition(holder));
        if (item.isDrive()) {
            if (item.isDelMode) {
                AppDatabase.getInstance().configDao().delete(item.getDriveData());
                activity.loadDrives();
            } else {
                activity.openFolder(item);
            }
        } else if (item.name == null && item.parentFolder == item) {
            activity.goBack();
        } else if (!item.isFile) {
            activity.openFolder(item);
        } else if (ServerType.isMediaFile(item.fileType)) {
            activity.playFile(item);
        }
    }
}
