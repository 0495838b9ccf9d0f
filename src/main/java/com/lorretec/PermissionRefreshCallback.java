package com.lorretec;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRefreshCallback implements PermissionCallback {
    public final PermissionHost host;

    @Override
    public final void onGranted(List list, boolean z) {
        PermissionHost permissionHost = this.host;
        Intrinsics.checkNotNull(permissionHost, "this$0");
        AppUtils.hideView(permissionHost.emptyView);
    }

    public PermissionRefreshCallback(PermissionHost permissionHost) {
        this.host = permissionHost;
    }

    @Override
    public void onDenied(List list, boolean z) {
        // Denials go to the shared default handler.
        PermissionCallbacks.onDenied(this, list, z);
    }
}
