/*
 * Decides, item by item, whether a cache visit keeps an item or removes it to make room. It reads
 * the shared window state's stopped flag, current size and maximum size. It removes only danmaku
 * items that are past their end or already shown.
 */
package com.lorretec;

public class ItemEvictionCheck extends Cache.ItemSelector {
    public final SlidingWindow.WindowState state;
    public final int size;

    public ItemEvictionCheck(SlidingWindow.WindowState windowState, int size, boolean retainUnmatched) {
        this.state = windowState;
        this.size = size;
        this.retainUnmatched = retainUnmatched;
    }

    public final boolean retainUnmatched;

    // While the size limit is exceeded, expired or shown items are removed (result 2)
    @Override
    public int visit(Object obj) {
        DanmakuItem danmakuItem = (DanmakuItem) obj;
        // Returns 1 without removing anything when stopped is set or the added size still fits.
        // For example, current size 90 plus size 10 fits a maximum of 100.
        if (this.state.stopped || this.state.currentSize + this.size <= this.state.maxSize) {
            return 1;
        }
        if (danmakuItem.isAfterEnd() || danmakuItem.isShown()) {
            this.state.removeEntry(danmakuItem);
            return 2;
        } else if (this.retainUnmatched) {
            return 1;
        } else {
            return 0;
        }
    }
}
