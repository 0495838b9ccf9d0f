/*
 * Runs coroutine and Executor tasks on a shared CoroutineScheduler while capping how many are in
 * flight at once at maxParallelism. Both dispatch and execute go through dispatchTask, which
 * either claims a slot and dispatches the task or leaves it waiting in the queue. The scheduler
 * calls afterTask as each task ends, and afterTask either hands the freed slot straight to a
 * queued task or releases it. The in-flight count is changed only through the atomic field
 * updater.
 */
package com.lorretec;

import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.scheduling.CoroutineScheduler;
import kotlinx.coroutines.scheduling.TaskContext;

public final class LimitedDispatcher extends ExecutorCoroutineDispatcher implements TaskContext, Executor {
    // Looks the counter field up by its name
    public static final AtomicIntegerFieldUpdater IN_FLIGHT_UPDATER = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class,
            "inFlightTasks");
    public final CoroutineScheduler parent;
    public final int maxParallelism;
    public final String name;
    /**
     * Returned as this task context's mode by getTaskMode.
     */
    public final int parallelism;
    /**
     * IN_FLIGHT_UPDATER finds this field by name, so it must stay a volatile int called
     * inFlightTasks.
     */
    public volatile int inFlightTasks;

    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public LimitedDispatcher(CoroutineScheduler scheduler, int maxParallelism, String name, int parallelism) {
        this.parent = scheduler;
        this.maxParallelism = maxParallelism;
        this.name = name;
        this.parallelism = parallelism;
        this.inFlightTasks = 0;
    }

    @Override
    public void afterTask() {
        // When a task is waiting, the finishing task's slot passes to it directly and the count is
        // left unchanged.
        Runnable poll = this.queue.poll();
        if (poll != null) {
            CoroutineScheduler scheduler = this.parent;
            Objects.requireNonNull(scheduler);
            try {
                scheduler.dispatch(poll, this, true);
            } catch (RejectedExecutionException e) {
                // When the scheduler rejects the task, it goes to the DefaultExecutor, still
                // wrapped with this dispatcher as its task context.
                DefaultExecutor.INSTANCE.enqueue(scheduler.createTask(poll, this));
            }
            return;
        }
        // Otherwise the slot is released. The queue is then checked again, because a task queued
        // between the first poll and this decrement would otherwise wait while a slot is free.
        IN_FLIGHT_UPDATER.decrementAndGet(this);
        Runnable next = this.queue.poll();
        if (next != null) {
            dispatchTask(next, true);
        }
    }

    @Override
    public int getTaskMode() {
        return this.parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
        dispatchTask(runnable, false);
    }

    public final void dispatchTask(Runnable runnable, boolean tailDispatch) {
        // The increment claims a slot. For example, with maxParallelism 2 and a count of 2, the
        // count becomes 3 > 2, so the task is queued and the count goes back to 2. Since 2 is not
        // < 2, the method returns and afterTask will run the task later. If a task finished
        // meanwhile and the count drops to 1, a queued task is polled and the loop tries to claim
        // a slot again.
        while (IN_FLIGHT_UPDATER.incrementAndGet(this) > this.maxParallelism) {
            this.queue.add(runnable);
            if (IN_FLIGHT_UPDATER.decrementAndGet(this) < this.maxParallelism) {
                runnable = this.queue.poll();
                // Null means another caller has already taken the queued work, so there is nothing
                // left to dispatch.
                if (runnable == null) {
                    return;
                }
            } else {
                return;
            }
        }
        CoroutineScheduler scheduler = this.parent;
        Objects.requireNonNull(scheduler);
        try {
            scheduler.dispatch(runnable, this, tailDispatch);
        } catch (RejectedExecutionException e) {
            DefaultExecutor.INSTANCE.enqueue(scheduler.createTask(runnable, this));
        }
    }

    @Override
    public Executor getExecutor() {
        return this;
    }

    @Override
    public void close() {
        throw new IllegalStateException("Close cannot be invoked on LimitingBlockingDispatcher".toString());
    }

    @Override
    public void execute(Runnable runnable) {
        dispatchTask(runnable, false);
    }

    @Override
    public String toString() {
        String str = this.name;
        // Without a name, the default object string is used, followed by the parent scheduler.
        return str != null ? str : super.toString() + "[dispatcher = " + this.parent + "]";
    }
}
