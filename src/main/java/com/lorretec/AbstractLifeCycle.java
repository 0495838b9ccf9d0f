/*
 * Tracks a part's life-cycle state around the doStart and doStop hooks that subclasses override.
 * start and stop are synchronized on the instance, so they never interleave. The volatile state
 * lets the is-methods read it without taking the lock.
 */
package com.lorretec;

import java.net.SocketException;

/**
 * Start and stop with a state: start runs doStart once until stopped, stop runs doStop once. A
 * doStart that throws leaves the part FAILED.
 */
public abstract class AbstractLifeCycle implements LifeCycleListener {
    public static final int FAILED = -1, STOPPED = 0, STARTING = 1, STARTED = 2, STOPPING = 3;

    public volatile int state = STOPPED;

    public void doStart() {
    }

    public void doStop() throws InterruptedException, SocketException {
    }

    @Override
    public final synchronized void start() {
        // A second start while started does nothing. STARTING is seen here only when doStart
        // itself calls start again, which then returns at once. FAILED and STOPPED both run
        // doStart again.
        if (state == STARTED || state == STARTING) return;
        state = STARTING;
        try {
            doStart();
            state = STARTED;
        } catch (RuntimeException | Error e) {
            state = FAILED;
            // The failure is rethrown unchanged after the state is marked FAILED; doStart declares
            // no checked exceptions, so only these two kinds can reach here.
            throw e;
        }
    }

    @Override
    public final synchronized void stop() throws InterruptedException, SocketException {
        if (state == STOPPED || state == STOPPING) return;
        state = STOPPING;
        try {
            doStop();
        } finally {
            // STOPPED is set even when doStop throws, so a later start can still run doStart.
            state = STOPPED;
        }
    }

    @Override
    public boolean isStarted() {
        return state == STARTED;
    }

    /** Starting or started. */
    @Override
    public boolean isRunning() {
        return state == STARTED || state == STARTING;
    }

    @Override
    public boolean isStopped() {
        return state == STOPPED;
    }

    public boolean isStopping() {
        return state == STOPPING;
    }
}
