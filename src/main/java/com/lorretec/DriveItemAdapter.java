/*
 * Binds each DriveFolderFile to an item_drive row. Each row gets a name label, an icon chosen by
 * drive type or file kind, optional type and date labels, and a delete marker. WebDAV and Alist
 * drives also get a config button. Focus and click listeners are built anew on each bind.
 */
package com.lorretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.DriveFolderFile;

import java.util.ArrayList;

public class DriveItemAdapter extends BaseQuickAdapter {

    public DriveItemAdapter() {
        super(R.layout.item_drive, new ArrayList<>());
    }

    @Override
    public void convert(ItemViewHolder helper, Object item) {
        DriveFolderFile fileDriveFile = (DriveFolderFile) item;
        TextView txtItemName = helper.findView(R.id.txtItemName);
        // An entry with no name that is its own parent folder is labelled " . . ".
        if (fileDriveFile.name == null && fileDriveFile.parentFolder == fileDriveFile) {
            txtItemName.setText(" . . ");
        } else {
            txtItemName.setText(fileDriveFile.name);
        }
        ImageView imgItem = helper.findView(R.id.imgItem);
        TextView txtMediaName = helper.findView(R.id.txtMediaName);
        // These optional views start hidden on every bind; only the matching branches below make
        // them visible again.
        txtMediaName.setVisibility(View.GONE);
        TextView txtModifiedDate = helper.findView(R.id.txtModifiedDate);
        txtModifiedDate.setVisibility(View.GONE);
        ImageView imgConfig = helper.findView(R.id.imgConfig);
        imgConfig.setVisibility(View.GONE);
        LinearLayout mItemLayout = helper.findView(R.id.mItemLayout);

        // The delete marker follows isDelMode, and isDelMode also hides the config button for
        // WebDAV and Alist drives below.
        helper.setVisible(R.id.delDrive, fileDriveFile.isDelMode);
        mItemLayout.setOnFocusChangeListener(new DriveItemFocusListener(this, txtMediaName, helper));
        mItemLayout.setOnClickListener(new DriveItemClickListener(this, helper));
        // Drives get only an icon and maybe a config button, with no date; a drive whose type is
        // none of the three keeps whatever image the view already had.
        if (fileDriveFile.isDrive()) {
            if (fileDriveFile.getDriveType() == ServerType.ConfigType.LOCAL) {
                imgItem.setImageResource(R.drawable.icon_sdcard);
            } else if (fileDriveFile.getDriveType() == ServerType.ConfigType.WEBDAV) {
                imgItem.setImageResource(R.drawable.icon_circle_node);
                imgConfig.setVisibility(fileDriveFile.isDelMode ? View.GONE : View.VISIBLE);
                imgConfig.setOnClickListener(new WebdavConfigClickListener(this, fileDriveFile));
            } else if (fileDriveFile.getDriveType() == ServerType.ConfigType.ALISTWEB) {
                imgItem.setImageResource(R.drawable.icon_alist);
                imgConfig.setVisibility(fileDriveFile.isDelMode ? View.GONE : View.VISIBLE);
                imgConfig.setOnClickListener(new AlistConfigClickListener(this, fileDriveFile));
            }
        } else {
            txtModifiedDate.setText(fileDriveFile.getFormattedLastModified());
            txtModifiedDate.setVisibility(View.VISIBLE);
            // A file shows its type label when fileType is non-null, and gets the film icon when
            // ServerType.isMediaFile accepts that type; folders get the folder icon.
            if (fileDriveFile.isFile) {
                if (fileDriveFile.fileType != null) {
                    txtMediaName.setText(fileDriveFile.fileType);
                    txtMediaName.setVisibility(View.VISIBLE);
                }
                if (ServerType.isMediaFile(fileDriveFile.fileType)) {
                    imgItem.setImageResource(R.drawable.icon_film);
                } else {
                    imgItem.setImageResource(R.drawable.icon_file);
                }
            } else {
                imgItem.setImageResource(R.drawable.icon_folder);
            }
        }
    }
}
