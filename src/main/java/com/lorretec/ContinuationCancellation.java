/*
 * Marks a continuation's result as a cancellation. The constructor supplies a
 * CancellationException naming the continuation when no cause is given, and the _resumed flag can
 * be changed atomically through a static field updater.
 */
package com.lorretec;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletedExceptionally;

public final class ContinuationCancellation extends CompletedExceptionally {
    /**
     * AtomicIntegerFieldUpdater needs the named field to be a volatile int, which _resumed is.
     */
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ContinuationCancellation.class, "_resumed");
    public volatile int _resumed = 0;

    public ContinuationCancellation(Continuation<?> continuation, Throwable th, boolean z) {
        super(th == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : th, z);
    }
}
