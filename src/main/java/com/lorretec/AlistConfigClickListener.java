/*
 * Opens the settings dialog of the clicked Alist drive. The dialog is shown through the fragment
 * manager of the adapter's context, under the tag "alist".
 */
package com.lorretec;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.github.tvbox.osc.bean.DriveFolderFile;

/** The config button of an Alist drive: opens its settings to edit. */
public final class AlistConfigClickListener implements View.OnClickListener {
    public final DriveItemAdapter adapter;
    public final DriveFolderFile drive;

    public AlistConfigClickListener(DriveItemAdapter adapter, DriveFolderFile drive) {
        this.adapter = adapter;
        this.drive = drive;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the adapter's context to be a FragmentActivity; any other context
        // throws ClassCastException here.
        new AlistDriveDialog(drive.getDriveData())
                .show(((FragmentActivity) adapter.context).getSupportFragmentManager(), "alist");
    }
}
