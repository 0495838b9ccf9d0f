/*
 * Handles a folder picked in the chooser dialog. A folder already listed as a local drive gets a
 * toast and is not saved again. Any other folder is saved as a LOCAL storage config, then
 * Event(16) is posted on the default EventBus.
 */
package com.lorretec;

import android.widget.Toast;

import com.github.tvbox.osc.bean.DriveFolderFile;
import com.github.tvbox.osc.ui.activity.DriveActivity;
import com.obsez.android.lib.filechooser.ChooserDialog;

import java.io.File;
import org.greenrobot.eventbus.EventBus;

public class DriveFolderChooserListener implements ChooserDialog.Result {
    public final DriveActivity activity;

    public DriveFolderChooserListener(DriveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoosePath(String dir, File dirFile) {
        String selectedPath = dirFile.getAbsolutePath();
        for (DriveFolderFile folderFile : this.activity.drives) {
            // Duplicates are found by comparing the chosen File's absolute path with each LOCAL
            // drive's stored name; the dir string is not used.
            if (folderFile.getDriveType() == ServerType.ConfigType.LOCAL && selectedPath.equals(folderFile.getDriveData().name)) {
                Toast.makeText(this.activity.mContext, "此文件夹之前已被添加到空间列表！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        VodStorage.saveConfig(selectedPath, ServerType.ConfigType.LOCAL, null);
        EventBus.getDefault().post(new Event(16));
    }
}
