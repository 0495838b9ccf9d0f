/*
 * Orders danmaku items by getCurrentTime ascending, using Long.compare so large differences cannot
 * overflow.
 */
package com.lorretec;

/**
 * Earliest item first.
 */
public class TimeOrder extends OrderStrategy {

    public TimeOrder(boolean synchronizedMode) {
        super(synchronizedMode);
    }

    @Override
    public int compareKey(DanmakuItem a, DanmakuItem b) {
        return Long.compare(a.getCurrentTime(), b.getCurrentTime());
    }
}
