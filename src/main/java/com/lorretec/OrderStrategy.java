package com.lorretec;

import java.util.Comparator;

/**
 * Orders the items of a sorted {@link SortedTaskQueue}. Items with the same key follow by time,
 * then range markers before real items (so a sub-range includes its start and excludes its end),
 * then by index; only the same item compares equal.
 */
public abstract class OrderStrategy implements Comparator<DanmakuItem> {

    /** Whether the queue that uses this order shares its items under a lock. */
    public boolean synchronizedMode;

    public OrderStrategy(boolean synchronizedMode) {
        this.synchronizedMode = synchronizedMode;
    }

    /** The order of the strategy's own key. */
    public abstract int compareKey(DanmakuItem a, DanmakuItem b);

    @Override
    public int compare(DanmakuItem a, DanmakuItem b) {
        if (a == b) {
            return 0;
        }
        int result = compareKey(a, b);
        if (result == 0) {
            result = Long.compare(a.getCurrentTime(), b.getCurrentTime());
        }
        if (result == 0) {
            result = Boolean.compare(!(a instanceof MarkerItem), !(b instanceof MarkerItem));
        }
        if (result == 0) {
            result = Integer.compare(a.index, b.index);
        }
        return result != 0 ? result : Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
    }
}
