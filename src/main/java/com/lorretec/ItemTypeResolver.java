/*
 * Selector for cached danmaku items: each expired item is passed to the window state's recycle
 * method and gets 2, and any item not expired gets 0.
 */
package com.lorretec;

public class ItemTypeResolver extends Cache.ItemSelector {
    public final SlidingWindow.WindowState listener;

    public ItemTypeResolver(SlidingWindow.WindowState listener) {
        this.listener = listener;
    }

    @Override
    public int visit(Object obj) {
        DanmakuItem danmakuItem = (DanmakuItem) obj;
        int i = 0;
        if (danmakuItem.isExpired()) {
            this.listener.recycle(danmakuItem);
            i = 2;
        }
        return i;
    }
}
