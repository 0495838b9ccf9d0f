package com.lorretec;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * 恢复挂起点
 */
public final class ScopedResumeContinuation<T> extends ScopedCoroutine<T> {
    public ScopedResumeContinuation(CoroutineContext context, Continuation<? super T> uCont) {
        super(context, uCont);
    }

    /**
     * 恢复挂起函数结果
     */
    @Override
    public void resumeWithContext(final Object state) {
        final Object result = CommonUtils.resumeResult(state, continuation);
        final CoroutineContext context = this.continuation.getContext();
        // The continuation's thread context is installed for the resume. The finally restores it
        // even if resumeWith throws.
        final Object oldValue = ThreadContextHelper.updateThreadContext(context, null);
        try {
            /*
              恢复挂起函数结果
            */
            continuation.resumeWith(result);
        } finally {
            ThreadContextHelper.restoreThreadContext(context, oldValue);
        }
    }
}
