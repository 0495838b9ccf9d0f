/*
 * Wraps a ThreadPoolExecutor in a start/stop life cycle: doStart builds it, dispatch hands jobs to
 * it only while the pool is running, and doStop shuts it down with shutdownNow, interrupting
 * running jobs.
 */
package com.lorretec;

import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool that runs dispatched jobs while started, on up to maxThreads named threads; jobs wait
 * in a queue when all are busy.
 */
public class QueuedThreadPool extends AbstractLifeCycle implements ThreadPool {
    public int minThreads = 8;
    public int maxThreads = 254;
    public boolean daemon;
    public String name = "qtp" + hashCode();
    public ThreadPoolExecutor executor;

    @Override
    public void doStart() {
        AtomicInteger count = new AtomicInteger();
        // Core and maximum size are both maxThreads, so each new job starts a thread until
        // maxThreads exist and later jobs wait in the unbounded queue; threads are named name-1,
        // name-2 and so on.
        executor = new ThreadPoolExecutor(maxThreads, maxThreads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), job -> {
            Thread thread = new Thread(job, name + "-" + count.incrementAndGet());
            thread.setDaemon(daemon);
            return thread;
        });
        // Core threads may also end after 60 idle seconds, so an idle pool shrinks to none.
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void doStop() throws InterruptedException, SocketException {
        executor.shutdownNow();
    }

    @Override
    public boolean dispatch(Runnable job) {
        if (!isRunning()) return false;
        try {
            executor.execute(job);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }
}
