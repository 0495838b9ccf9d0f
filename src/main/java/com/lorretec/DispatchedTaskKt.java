/*
 * Resumes a continuation with a result. A DispatchedContinuation takes one of three routes: it is
 * handed to its dispatcher, queued on the thread's active unconfined event loop, or resumed at
 * once on the current thread inside that loop. Any other continuation is resumed directly on the
 * caller's thread.
 */
package com.lorretec;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.coroutines.EventLoop;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.ThreadLocalEventLoop;

/* 按需调度，或在当前线程的事件循环中直接恢复 */
public final class DispatchedTaskKt {

    public static final Symbol UNDEFINED = new Symbol("UNDEFINED");
    public static final Symbol REUSABLE_CLAIMED = new Symbol("REUSABLE_CLAIMED");

    public static final <T> void resumeCancellable(Continuation<? super T> continuation, Object obj) {
        if (continuation instanceof DispatchedContinuation) {
            DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) continuation;

            Object wrapResult = CompletionStateKt.toState(obj, (Function1<? super Throwable, Unit>) null);
            // When the dispatcher needs a dispatch, the wrapped result is stored in _state with
            // resumeMode 1, and the continuation itself is passed as the task to run later.
            if (dispatchedContinuation.dispatcher.isDispatchNeeded(dispatchedContinuation.getContext())) {
                dispatchedContinuation._state = wrapResult;
                dispatchedContinuation.resumeMode = 1;
                dispatchedContinuation.dispatcher.dispatch(dispatchedContinuation.getContext(), dispatchedContinuation);
                return;
            }
            EventLoop eventLoop = ThreadLocalEventLoop.INSTANCE.getEventLoop$kotlinx_coroutines_core();
            // If the thread's unconfined loop is already active, the continuation is queued on it
            // and not run nested inside the current event.
            if (eventLoop.isUnconfinedLoopActive()) {
                dispatchedContinuation._state = wrapResult;
                dispatchedContinuation.resumeMode = 1;
                eventLoop.dispatchUnconfined(dispatchedContinuation);
                return;
            }
            // Marks the loop as in use for the direct resume; each exit below decrements it once,
            // including a rethrow from handleFatalException.
            eventLoop.incrementUseCount(true);
            try {
                boolean cancelled = false;
                Job job = dispatchedContinuation.getContext().get(Job.Key);
                // A job that is no longer active makes the resume fail with its cancellation
                // exception, and obj is never delivered.
                if (job != null && !job.isActive()) {
                    dispatchedContinuation.resumeWith(ResultKt.createFailure(job.getCancellationException()));
                    cancelled = true;
                }

                if (!cancelled) {
                    CoroutineContext context = dispatchedContinuation.getContext();
                    // The coroutine's thread context elements are installed around the body and
                    // restored in finally, even if the body throws.
                    Object oldValue = ThreadContextKt.updateThreadContext(context, dispatchedContinuation.countOrElement);
                    try {
                        dispatchedContinuation.continuation.resumeWith(obj);
                    } finally {
                        ThreadContextKt.restoreThreadContext(context, oldValue);
                    }
                }
                // Drains unconfined events queued while the body ran, before the loop is released.
                while (eventLoop.processUnconfinedEvent()) {
                }
            } catch (Throwable th) {
                try {
                    dispatchedContinuation.handleFatalException$kotlinx_coroutines_core(th, null);
                } catch (Throwable th2) {
                    eventLoop.decrementUseCount(true);
                    throw th2;
                }
            }
            eventLoop.decrementUseCount(true);
            return;
        }
        continuation.resumeWith(obj);
    }


}
