package com.lorretec;

import android.Manifest;

/** Groups of Android permissions the app asks for together. */
public final class Permissions {
    public static final class Group {
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
