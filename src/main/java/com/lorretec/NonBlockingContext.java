package com.lorretec;

import kotlinx.coroutines.scheduling.TaskContext;

/**
 * A shared context that always reports task mode 0 (non-blocking). afterTask does nothing, so
 * calling it repeatedly has no effect.
 */
public final class NonBlockingContext implements TaskContext {
    public static final NonBlockingContext EMPTY;

    @Override
    public int getTaskMode() {
        return 0;
    }

    static {
        EMPTY = new NonBlockingContext();
    }

    @Override
    public void afterTask() {
    }
}
