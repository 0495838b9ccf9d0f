package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Stand-in for the AutoSize screen-density library (me.jessyan.autosize), which no registry
 * serves. It scales an activity's density so that the screen's width (or height) spans the
 * given design size in dp.
 */
public final class AutoSize {

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (sizeInDp <= 0) {
            // No design size given: the density stays the system's
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float screenSize = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        float density = screenSize / sizeInDp;
        float scale = metrics.scaledDensity / metrics.density;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * scale;
    }
}
