package com.lorretec;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task with a priority and the order it was made in, for PriorityThreadPool.
 */
public class PriorityRunnable implements Runnable {
    public static final AtomicInteger SEQUENCE = new AtomicInteger();

    public final TaskQueue.Priority priority;
    public final int sequence = SEQUENCE.getAndIncrement();
    public final Runnable task;

    public PriorityRunnable(TaskQueue.Priority priority, Runnable task) {
        this.priority = priority;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
