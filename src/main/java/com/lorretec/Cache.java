package com.lorretec;

/**
 * A collection of danmaku items in some order, walked by a {@link Visitor}.
 */
public interface Cache {

    /** False when the item is already held. */
    boolean addItem(DanmakuItem item);

    void clearItems();

    DanmakuItem firstItem();

    void iterate(Visitor<? super DanmakuItem, ?> visitor);

    boolean isEmpty();

    /** Like iterate, while holding the cache's lock. */
    void iterateLocked(Visitor<? super DanmakuItem, ?> visitor);

    DanmakuItem lastItem();

    /** False when the item is not held. */
    boolean removeItem(DanmakuItem item);

    int count();

    /** The items timed from start (included) to end (excluded), or null when there are none. */
    Cache subRange(long start, long end);

    /**
     * A visitor that decides on each item alone and keeps no result.
     */
    abstract class ItemSelector implements Visitor<Object, Void> {
    }
}
