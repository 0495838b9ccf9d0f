package com.lorretec;

import java.util.Objects;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultDispatchers {
    public static final CoroutineDispatcher dispatcher;

    /**
     * Always the holder's ioDispatcher, whichever primary dispatcher was chosen.
     */
    public static final CoroutineDispatcher fallbackDispatcher;

    static {
        CoroutineDispatcher coroutineDispatcher;
        // The scheduler-backed dispatcher when enabled, else the shared pool
        coroutineDispatcher = SchedulerConfig.useScheduler ? DispatcherHolder.INSTANCE : SharedPoolDispatcher.INSTANCE;
        dispatcher = coroutineDispatcher;
        DispatcherConstants dispatcherConstants = DispatcherConstants.INSTANCE;
        // Loads DispatcherHolder and checks INSTANCE before ioDispatcher is read.
        Objects.requireNonNull(DispatcherHolder.INSTANCE);
        fallbackDispatcher = DispatcherHolder.ioDispatcher;
    }
}
