package com.lorretec;

import kotlinx.coroutines.scheduling.TaskContext;

public abstract class TimedTask implements Runnable {

    public long time;

    public TaskContext sink;

    public TimedTask(long time, TaskContext sink) {
        this.time = time;
        this.sink = sink;
    }

    /**
     * The default has time 0 and uses NonBlockingContext.EMPTY rather than a null sink.
     */
    public TimedTask() {
        this.time = 0;
        this.sink = NonBlockingContext.EMPTY;
    }
}
