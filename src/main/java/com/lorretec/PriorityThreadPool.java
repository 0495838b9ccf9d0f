/*
 * Runs tasks on a fixed pool of three threads, whose queue orders waiting work by priority and
 * then by sequence. submit wraps each task in a PriorityTask that the PriorityBlockingQueue can
 * compare. Tasks passed to submit must be PriorityRunnable, or the cast throws ClassCastException.
 */
package com.lorretec;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool() {
        // Core and maximum sizes are both 3 and the queue is unbounded. Tasks that arrive while
        // fewer than three threads are busy start at once, and only queued tasks are ordered.
        super(3, 3, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadPools.RejectedHandler());
    }

    @Override
    public Future<?> submit(Runnable task) {
        PriorityTask priorityTask = new PriorityTask((PriorityRunnable) task);
        execute(priorityTask);
        return priorityTask;
    }

    public static final class PriorityTask extends FutureTask<PriorityRunnable> implements Comparable {
        public final PriorityRunnable task;

        public PriorityTask(PriorityRunnable task) {
            super(task, null);
            this.task = task;
        }

        @Override
        public int compareTo(Object other) {
            PriorityRunnable me = this.task, it = ((PriorityTask) other).task;
            TaskQueue.Priority myPriority = me.priority, otherPriority = it.priority;
            // Different priorities give other.ordinal minus my.ordinal, so the larger ordinal
            // sorts first: mine 2 and other 0 gives -2. Equal priorities put the lower sequence
            // first.
            return myPriority == otherPriority ? me.sequence - it.sequence : otherPriority.ordinal() - myPriority.ordinal();
        }
    }
}
