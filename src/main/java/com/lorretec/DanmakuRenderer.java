/*
 * Declares a danmaku renderer's contract: prepare, clear and release for its lifecycle, item
 * adding, pause and freeze switches, and a per-frame draw. draw takes a displayer, a cache, the
 * seek position and a DrawState to fill with counts and timings. reset moves currentCount into
 * previousCount, so one DrawState lasts across successive draws.
 */
package com.lorretec;

public interface DanmakuRenderer {

    void setDrawingPaused(boolean paused);

    void prepare();

    void draw(Displayer rCanvas, Cache stickyQueue, long curSeekPosition, DrawState drawState);

    void setFrozen(boolean isFreeze);

    void addDanmaku(DanmakuItem danmaku);

    void clear();

    void release();

    void setOnDanmakuShownListener(OnDanmakuShownListener listener);

    interface OnDanmakuShownListener {}


    class DrawState {

        public boolean needsRedraw;

        public int hitCount;

        public int lineIndex;

        public int frameCount;

        public int previousCount;

        public int currentCount;

        public int pendingCount;

        public int totalCount;

        public long frameTime;
        public long startTime;
        public long elapsedTime;
        public long totalTime;
        public long sampleTime;
        public long lastTime;

        public boolean isPaused;
        public boolean isTimeout;

        public int removedCount;
        public DanmakuItem danmaku;
        public TimestampTracker timer;
        public Cache cache;

        public int visibleCount;

        /**
         * Each DrawState makes its own tracker and SortedTaskQueue cache. reset casts cache back
         * to SortedTaskQueue, so the field must keep that type.
         */
        public DrawState() {
            DrawState ds = this;
            ds.timer = new TimestampTracker();
            ds.cache = new SortedTaskQueue(4, false);
        }

        /**
         * needsRedraw, lineIndex, visibleCount, sampleTime, lastTime, isTimeout, danmaku and timer
         * survive a reset. The queue is cleared under this object's lock.
         */
        public void reset() {
            previousCount = currentCount;
            currentCount = 0;
            removedCount = 0;
            frameCount = 0;
            pendingCount = 0;
            hitCount = 0;
            totalCount = 0;
            totalTime = 0;
            frameTime = 0;
            startTime = 0;
            elapsedTime = 0;
            isPaused = false;
            synchronized (this) {
                ((SortedTaskQueue) this.cache).clearItems();
            }
        }
    }
}
