package com.lorretec;

public final class EmptyLoadingList extends TaskQueue<TimedTask> {
    /**
     * Always passes false to TaskQueue.
     */
    public EmptyLoadingList() {
        super(false);
    }
}
