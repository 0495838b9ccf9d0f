package com.lorretec;

public class ActiveItemVisitor extends Cache.ItemSelector {
    public final Cache visitor;

    public ActiveItemVisitor(StreamState streamState, Cache cache) {
        this.visitor = cache;
    }

    @Override
    public int visit(Object obj) {
        DanmakuItem item = (DanmakuItem) obj;
        // Only live, unexpired items are queued; visitor must be a SortedTaskQueue. Always returns
        // 0.
        if (item.isLive() && !item.isExpired()) {
            ((SortedTaskQueue) this.visitor).addItem(item);
        }
        return 0;
    }
}
