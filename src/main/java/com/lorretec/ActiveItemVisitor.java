package com.lorretec;

public class ActiveItemVisitor extends Cache.ItemSelector {
    public final Cache queue;

    public ActiveItemVisitor(StreamState streamState, Cache cache) {
        this.queue = cache;
    }

    @Override
    public int visit(Object obj) {
        DanmakuItem item = (DanmakuItem) obj;
        // Only live, unexpired items are queued; queue must be a SortedTaskQueue. Always returns
        // 0.
        if (item.isLive() && !item.isExpired()) {
            ((SortedTaskQueue) this.queue).addItem(item);
        }
        return 0;
    }
}
