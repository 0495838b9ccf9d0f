/*
 * Handles the result of a permission request made for a DriveActivity. Any grant, full or partial,
 * hides the activity's empty view. A denial is handed to the shared PermissionCallbacks.onDenied
 * handler.
 */
package com.lorretec;

import com.github.tvbox.osc.ui.activity.DriveActivity;

import java.util.List;

public final class PermissionRefreshCallback implements PermissionCallback {
    public final DriveActivity host;

    @Override
    public final void onGranted(List list, boolean all) {
        AppUtils.hideView(host.emptyView);
    }

    public PermissionRefreshCallback(DriveActivity permissionHost) {
        this.host = permissionHost;
    }

    @Override
    public void onDenied(List list, boolean never) {
        PermissionCallbacks.onDenied(this, list, never);
    }
}
