package com.lorretec;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/** The activity the user sees now. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static Activity getCurrentActivity() {
        return ActivityUtils.getTopActivity();
    }
}
