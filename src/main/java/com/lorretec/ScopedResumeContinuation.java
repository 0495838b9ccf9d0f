/*
 * Scoped coroutine whose afterResume hands the completion result back to the caller's
 * continuation, under that continuation's thread context.
 */
package com.lorretec;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;

/**
 * 恢复挂起点
 */
public final class ScopedResumeContinuation<T> extends ScopeCoroutine<T> {
    public ScopedResumeContinuation(CoroutineContext context, Continuation<? super T> uCont) {
        super(context, uCont);
    }

    /**
     * 恢复挂起函数结果
     */
    @Override
    public void afterResume(final Object state) {
        // Turns the completion state into a Result for uCont, so an exceptional state becomes a
        // failure.
        final Object result = CompletionStateKt.recoverResult(state, uCont);
        final CoroutineContext context = this.uCont.getContext();
        final Object oldValue = ThreadContextKt.updateThreadContext(context, null);
        try {
            /*
              恢复挂起函数结果
            */
            uCont.resumeWith(result);
        } finally {
            // Runs even if resumeWith throws, so the thread's previous context elements are
            // restored.
            ThreadContextKt.restoreThreadContext(context, oldValue);
        }
    }
}
