package com.lorretec;

import java.util.Objects;
import java.util.concurrent.ForkJoinPool;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class DefaultDispatchers {
    public static final CoroutineDispatcher dispatcher;

    /**
     * Always the IO dispatcher, whichever primary dispatcher was chosen.
     */
    public static final CoroutineDispatcher fallbackDispatcher;

    static {
        // The scheduler-backed dispatcher when enabled, else the shared pool
        dispatcher = SchedulerConfig.useScheduler ? DefaultScheduler.INSTANCE : ExecutorsKt.from(ForkJoinPool.commonPool());
        // Loads DefaultScheduler and checks INSTANCE before its IO dispatcher is read.
        Objects.requireNonNull(DefaultScheduler.INSTANCE);
        fallbackDispatcher = DefaultIoScheduler.INSTANCE;
    }
}
