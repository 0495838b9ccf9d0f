/*
 * Click listener that sends every click on its view to the drive activity's static click handler,
 * passing the activity it was created with.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.ui.activity.DriveActivity;

public class DriveClickListener implements View.OnClickListener {
    public final DriveActivity activity;

    public DriveClickListener(DriveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DriveActivity.handleViewClick(activity);
    }
}
