/*
 * Provides one TaskExecutor that forwards every call to a replaceable delegate, which starts as a
 * DefaultTaskExecutor. The two static executors fetch the singleton and its current delegate on
 * each execute call. Reassigning delegate therefore redirects disk and main-thread work submitted
 * afterwards, even through executors obtained earlier.
 */
package com.lorretec;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

public class TaskExecutorDelegate extends TaskExecutor {
    public final TaskExecutor defaultExecutor = new DefaultTaskExecutor();
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile TaskExecutorDelegate instance;
    /**
     * Public and non-final so callers can replace it; defaultExecutor keeps the original instance.
     */
    public TaskExecutor delegate = defaultExecutor;

    public static final Executor DISK_IO_EXECUTOR = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            ((TaskExecutorDelegate) TaskExecutorDelegate.getInstance()).delegate.executeOnDiskIO(command);
        }
    };

    public static final Executor MAIN_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            ((TaskExecutorDelegate) TaskExecutorDelegate.getInstance()).delegate.postToMainThread(command);
        }
    };

    @NonNull
    public static TaskExecutor getInstance() {
        // Checked a second time inside the lock, so two threads racing here still create only one
        // instance.
        if (instance == null) {
            synchronized (TaskExecutorDelegate.class) {
                if (instance == null) {
                    instance = new TaskExecutorDelegate();
                }
            }
        }
        return instance;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void executeOnMainThread(Runnable runnable) {
        delegate.executeOnMainThread(runnable);
    }
}
