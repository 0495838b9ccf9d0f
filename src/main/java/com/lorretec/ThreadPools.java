package com.lorretec;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Thread pool helpers.
 */
public final class ThreadPools {
    private ThreadPools() {
    }

    /** Drops a task the pool refuses (it has been shut down), logging it. */
    public static final class RejectedHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable task, ThreadPoolExecutor pool) {
            LoggerFactory.getLogger(ThreadPools.class.getName()).warn("task dropped, pool shut down: {}", task);
        }
    }
}
