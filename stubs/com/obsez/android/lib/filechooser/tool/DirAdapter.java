/*
 * setResolveFileType only stores its flag and nothing reads it, so a row gets just the default
 * folder or file icon, where the library can pick an icon by file type.
 */
package com.obsez.android.lib.filechooser.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;

/** Stand-in for the file chooser's list adapter: a row per folder or file, with its icon. */
public class DirAdapter extends ArrayAdapter<File> {

    public File parent;
    private Drawable fileIcon;
    private Drawable folderIcon;
    private boolean resolveFileType;

    public DirAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setDefaultFileIcon(Drawable icon) {
        fileIcon = icon;
    }

    public void setDefaultFolderIcon(Drawable icon) {
        folderIcon = icon;
    }

    public void setResolveFileType(boolean resolveFileType) {
        this.resolveFileType = resolveFileType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        TextView view = (TextView) super.getView(position, convertView, parentView);
        File file = getItem(position);
        view.setText(file.equals(parent) ? ".." : file.getName());
        Drawable icon = file.isDirectory() ? folderIcon : fileIcon;
        if (icon != null) {
            icon.setBounds(0, 0, view.getLineHeight(), view.getLineHeight());
        }
        view.setCompoundDrawables(icon, null, null, null);
        return view;
    }
}
