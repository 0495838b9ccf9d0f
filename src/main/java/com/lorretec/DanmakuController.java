/*
 * Declares what a danmaku view offers click handling: the visible danmakus, x and y offsets, and a
 * settable listener.
 */
package com.lorretec;

public interface DanmakuController {
    DanmakuItem getCurrentVisibleDanmakus();

    DanmakuClickListener getOnDanmakuClickListener();

    float getXOff();

    float getYOff();

    void setOnDanmakuClickListener(DanmakuClickListener listener);

    interface DanmakuClickListener {
        boolean onDanmakuClick(DanmakuItem danmaku);

        /**
         * Unlike the click and touch callbacks, the long-click callback receives the controller
         * rather than an item.
         */
        boolean onDanmakuLongClick(DanmakuController danmaku);

        boolean onDanmakuTouch(DanmakuItem danmaku);
    }
}
