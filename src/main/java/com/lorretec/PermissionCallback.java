package com.lorretec;

import java.util.List;

/** Hears the answer to a permission request. */
public interface PermissionCallback {
    /** all: every asked permission was granted. */
    void onGranted(List<String> granted, boolean all);

    /** never: the user denied for good; only the app's settings page can grant it now. */
    void onDenied(List<String> denied, boolean never);
}
