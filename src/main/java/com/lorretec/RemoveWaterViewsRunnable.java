/*
 * Removes the view tagged "water" from the content view of each activity in ActivityUtils' list.
 * It then clears the shared overlay reference and stores true under a key built from the holder's
 * first prefix plus its suffix.
 */
package com.lorretec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.Iterator;
import java.util.Objects;

public final class RemoveWaterViewsRunnable implements Runnable {
    public final WaterHolder holder;

    @Override
    public final void run() {

        WaterHolder holder = this.holder;
        // Throws NullPointerException when no overlay is set, before any view is touched.
        Objects.requireNonNull(WaterOverlays.getOverlay());
        Iterator iterator = ActivityUtils.getActivityList().iterator();

        // Remove the tagged overlay view from every tracked activity
        while(iterator.hasNext()) {
            ViewGroup content = (ViewGroup) ((Activity)iterator.next()).findViewById(android.R.id.content);
            int i = 0;

            // Only the first tagged child of each activity is removed. Breaking out of the loop
            // also stops it from walking on with a child count that the removal has made stale.
            for(int childCount = content.getChildCount(); i < childCount; ++i) {
                View child = content.getChildAt(i);
                if(Objects.equals("water", child.getTag())) {
                    content.removeView(child);
                    break;
                }
            }
        }

        WaterOverlays.overlay = null;

        PrefsUtils.put(holder.getPrefixes()[0] + holder.suffix, true);
    }

    public RemoveWaterViewsRunnable(WaterHolder holder) {
        this.holder = holder;
    }
}
