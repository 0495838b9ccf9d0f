package com.lorretec;

/**
 * A window of cached item drawings, kept by its host's handler.
 */
public class SlidingWindow {
    public WindowHost host;

    /**
     * How full the window is. An entry is an item holding a cached drawing (its renderer node);
     * its size is the item's measured area in pixels.
     */
    public static class WindowState {
        public boolean stopped;
        public int currentSize;
        public int maxSize;

        /** Evicts the item's entry: it is recycled like an expired one. */
        public void removeEntry(DanmakuItem item) {
            recycle(item);
        }

        /** Gives back the item's cached drawing: its node is cleared and its size leaves the window. */
        public void recycle(DanmakuItem item) {
            ReusableNode node = item.renderer;
            if (node == null) {
                return;
            }
            item.renderer = null;
            node.reset();
            currentSize -= (int) (item.width * item.height);
        }
    }
}
