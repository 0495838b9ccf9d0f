package com.lorretec;

import java.util.concurrent.Callable;

/** Runs a task of the live view model off the main thread and posts its value as the result, or null when it fails. */
public final class CallableTask implements Runnable {
    public final LiveViewModel owner;
    public final Callable<?> task;

    public CallableTask(LiveViewModel owner, Callable<?> task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            owner.result.postValue(task.call());
        } catch (Exception e) {
            owner.result.postValue(null);
        }
    }
}
