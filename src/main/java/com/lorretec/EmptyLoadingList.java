/*
 * Lock-free queue of TimedTask items from kotlinx coroutines internals, set up for multiple
 * consumers.
 */
package com.lorretec;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

public final class EmptyLoadingList extends LockFreeTaskQueue<TimedTask> {
    /**
     * Always passes false to LockFreeTaskQueue.
     */
    public EmptyLoadingList() {
        super(false);
    }
}
