/*
 * Orders items by index first; OrderStrategy.compare then breaks equal indexes by time, markers
 * and identity.
 */
package com.lorretec;

/**
 * Lowest index first.
 */
public class IndexOrder extends OrderStrategy {

    public IndexOrder(boolean synchronizedMode) {
        super(synchronizedMode);
    }

    @Override
    public int compareKey(DanmakuItem a, DanmakuItem b) {
        return Integer.compare(a.index, b.index);
    }
}
