/*
 * Runnable holding an adapter and two row positions, which the adapter posts when the selection
 * changes during layout; when run, it notifies each position that is not -1.
 */
package com.lorretec;

/**
 * 布局计算结束后刷新新旧两个分组项
 */
public final class ItemChangeNotifier implements Runnable {
    public final LiveChannelGroupAdapter adapter;

    public final int firstPosition;

    public final int secondPosition;

    public ItemChangeNotifier(LiveChannelGroupAdapter adapter, int firstPosition, int secondPosition) {
        this.adapter = adapter;
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
    }

    @Override
    public final void run() {
        if (firstPosition != -1) {
            adapter.notifyItemChanged(firstPosition);
        }
        if (secondPosition != -1) {
            adapter.notifyItemChanged(secondPosition);
        }
    }
}
