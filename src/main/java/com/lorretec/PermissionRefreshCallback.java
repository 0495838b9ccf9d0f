package com.lorretec;

import com.github.tvbox.osc.ui.activity.DriveActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRefreshCallback implements PermissionCallback {
    public final DriveActivity host;

    @Override
    public final void onGranted(List list, boolean z) {
        DriveActivity permissionHost = this.host;
        Intrinsics.checkNotNull(permissionHost, "this$0");
        AppUtils.hideView(permissionHost.emptyView);
    }

    public PermissionRefreshCallback(DriveActivity permissionHost) {
        this.host = permissionHost;
    }

    @Override
    public void onDenied(List list, boolean z) {
        // Denials go to the shared default handler.
        PermissionCallbacks.onDenied(this, list, z);
    }
}
