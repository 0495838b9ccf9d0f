package com.lorretec;

/**
 * Runs jobs on other threads.
 */
public interface ThreadPool {
    /** False when the job was not taken, for example because the executor is stopped. */
    boolean dispatch(Runnable job);
}
