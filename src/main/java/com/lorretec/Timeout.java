package com.lorretec;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeout queue driven by tick. A task scheduled with a delay expires at the first tick at or
 * after its time plus durationMs.
 */
public class Timeout {
    public long durationMs;
    public volatile long nowMs = System.currentTimeMillis();
    public final List<Task> tasks = new ArrayList<>();

    /** Something that times out unless cancelled first. */
    public abstract static class Task {
        public Timeout timeout;
        public long timestamp;

        public abstract void expired();

        public void cancel() {
            Timeout owner = timeout;
            if (owner != null) {
                synchronized (owner) {
                    owner.tasks.remove(this);
                    timeout = null;
                }
            }
        }

        public boolean isScheduled() {
            return timeout != null;
        }
    }

    public synchronized void schedule(Task task, long delay) {
        task.cancel();
        task.timeout = this;
        task.timestamp = nowMs + delay;
        tasks.add(task);
    }

    /** Moves the clock to now and expires the tasks that are due. */
    public void tick(long now) {
        nowMs = now;
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            for (Task task : new ArrayList<>(tasks)) {
                if (task.timestamp + durationMs <= now) {
                    tasks.remove(task);
                    task.timeout = null;
                    due.add(task);
                }
            }
        }
        for (Task task : due) {
            try {
                task.expired();
            } catch (RuntimeException e) {
                LoggerFactory.getLogger(Timeout.class.getName()).warn(e);
            }
        }
    }

    public synchronized void cancelAll() {
        for (Task task : tasks) task.timeout = null;
        tasks.clear();
    }
}
