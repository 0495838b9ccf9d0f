package com.lorretec;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Shared helpers.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** The screen's diagonal in inches, from its pixel size and dots per inch on each axis. */
    public static double getScreenSizeInches(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }
}
