package com.lorretec;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeout queue driven by tick. A permit scheduled with a delay expires at the first tick at or
 * after its time plus durationMs.
 */
public class Sync {
    public long durationMs;
    public volatile long nowMs = System.currentTimeMillis();
    public final List<Permit> permits = new ArrayList<>();

    /** Something that times out unless cancelled first. */
    public abstract static class Permit {
        public Sync sync;
        public long timestamp;

        public abstract void expired();

        public void cancel() {
            Sync owner = sync;
            if (owner != null) {
                synchronized (owner) {
                    owner.permits.remove(this);
                    sync = null;
                }
            }
        }

        public boolean isScheduled() {
            return sync != null;
        }
    }

    public synchronized void schedule(Permit permit, long delay) {
        permit.cancel();
        permit.sync = this;
        permit.timestamp = nowMs + delay;
        permits.add(permit);
    }

    /** Moves the clock to now and expires the permits that are due. */
    public void tick(long now) {
        nowMs = now;
        List<Permit> due = new ArrayList<>();
        synchronized (this) {
            for (Permit permit : new ArrayList<>(permits)) {
                if (permit.timestamp + durationMs <= now) {
                    permits.remove(permit);
                    permit.sync = null;
                    due.add(permit);
                }
            }
        }
        for (Permit permit : due) {
            try {
                permit.expired();
            } catch (RuntimeException e) {
                LoggerFactory.getLogger(Sync.class.getName()).warn(e);
            }
        }
    }

    public synchronized void cancelAll() {
        for (Permit permit : permits) permit.sync = null;
        permits.clear();
    }
}
