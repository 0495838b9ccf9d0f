/*
 * Sorts danmaku items for OrderStrategy by layer, descending: b is compared with a, so layer 3
 * sorts ahead of layer 1.
 */
package com.lorretec;

/**
 * Highest layer first.
 */
public class PriorityOrder extends OrderStrategy {

    public PriorityOrder(boolean synchronizedMode) {
        super(synchronizedMode);
    }

    @Override
    public int compareKey(DanmakuItem a, DanmakuItem b) {
        return Integer.compare(b.layer, a.layer);
    }
}
