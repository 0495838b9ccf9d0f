/*
 * Scroller that ignores any requested duration and always animates for fixedDuration.
 */
package com.lorretec;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    /**
     * 每次滚动动画使用的时长
     */
    public int fixedDuration = 0;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded: a caller asking for 600 ms while fixedDuration is
        // 1000 gets a 1000 ms scroll.
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }

}
