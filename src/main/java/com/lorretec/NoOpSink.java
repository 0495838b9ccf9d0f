package com.lorretec;

import kotlinx.coroutines.scheduling.TaskContext;

/**
 * A shared context that always reports task mode 0 (non-blocking). afterTask does nothing, so
 * calling it repeatedly has no effect.
 */
public final class NoOpSink implements TaskContext {
    public static final NoOpSink EMPTY;

    @Override
    public int getTaskMode() {
        return 0;
    }

    static {
        NoOpSink noOpSink = new NoOpSink();
        EMPTY = noOpSink;
    }

    @Override
    public void afterTask() {
    }
}
