package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for AutoSize's unit helper. The app lays out its TV screens in "mm" design units on a
 * 1920-unit-wide design; one unit is the screen's width divided by 1920 in pixels.
 */
public final class AutoSizeUtils {

    public static final float DESIGN_WIDTH = 1920f;

    public static int mm2px(Context context, float value) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        return (int) (value * width / DESIGN_WIDTH + 0.5f);
    }
}
