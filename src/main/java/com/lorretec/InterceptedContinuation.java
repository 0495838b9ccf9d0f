/*
 * Coroutine continuation base that carries its own context and caches the continuation produced by
 * the context's interceptor. intercepted asks the interceptor only on first use and then reuses
 * the result. releaseIntercepted hands that result back to the interceptor and sets the cache to
 * the completed marker. After that, intercepted returns the marker and does not intercept again.
 */
package com.lorretec;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class InterceptedContinuation extends BaseContinuationImpl {
    private final CoroutineContext _context;
    /**
     * Null until the first intercepted call. It holds this itself when no interceptor is present,
     * and the completed marker after release.
     */
    private transient Continuation<Object> intercepted;

    public InterceptedContinuation(Continuation<Object> continuation, CoroutineContext coroutineContext) {
        super(continuation);
        this._context = coroutineContext;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext context = this._context;
        // A null context, as produced by the one-argument constructor when given a null
        // continuation, fails here.
        Intrinsics.checkNotNull(context);
        return context;
    }

    public final Continuation<Object> intercepted() {
        Continuation<Object> continuation = this.intercepted;
        if (continuation == null) {
            CoroutineContext context = getContext();
            ContinuationInterceptor dispatcher = (ContinuationInterceptor) context.get(ContinuationInterceptor.Key);
            // With no interceptor in the context, the continuation intercepts to itself.
            if (dispatcher == null) {
                continuation = this;
            } else {
                Continuation interceptedContinuation = dispatcher.interceptContinuation(this);
                continuation = interceptedContinuation == null ? this : interceptedContinuation;
            }
            this.intercepted = continuation;
        }
        return continuation;
    }

    @Override
    protected void releaseIntercepted() {
        Continuation<Object> continuation = this.intercepted;
        // Nothing is released if interception never happened or returned this. Otherwise the
        // context must still hold an interceptor, or checkNotNull throws.
        if (continuation != null && continuation != this) {
            CoroutineContext context = getContext();
            CoroutineContext.Element interceptor = context.get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(interceptor);
            ((ContinuationInterceptor) interceptor).releaseInterceptedContinuation(continuation);
        }
        this.intercepted = CompletedContinuation.INSTANCE;
    }

    public InterceptedContinuation(Continuation<Object> continuation) {
        // The context comes from the completion continuation; a null completion gives a null
        // context, which getContext rejects.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }
}
