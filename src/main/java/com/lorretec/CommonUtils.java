package com.lorretec;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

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

    /** dp in pixels of the screen's density, rounded to the nearest pixel. */
    public static int dpToPxCached(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A time in milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
