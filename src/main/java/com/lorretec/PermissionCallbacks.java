package com.lorretec;

import java.util.List;

/** The shared handling of a denied permission request: nothing more is asked. */
public final class PermissionCallbacks {
    public static void onDenied(PermissionCallback callback, List<String> denied, boolean never) {
    }
}
