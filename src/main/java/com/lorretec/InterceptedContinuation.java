package com.lorretec;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class InterceptedContinuation extends BaseContinuation {
    private final ExecutionContext _context;
    /**
     * Computed once by intercepted(); after release it holds CompletedContinuation, not null.
     */
    private transient Continuation<Object> intercepted;

    public InterceptedContinuation(Continuation<Object> continuation, ExecutionContext coroutineContext) {
        super(continuation);
        this._context = coroutineContext;
    }

    @Override
    public ExecutionContext getContext() {
        ExecutionContext context = this._context;
        // The context is null when the second constructor got a null continuation.
        Intrinsics.checkNotNull(context);
        return context;
    }

    /**
     * With no dispatcher in the context, or a null from intercept, the continuation itself is used
     * and cached.
     */
    public final Continuation<Object> intercepted() {
        Continuation<Object> continuation = this.intercepted;
        if (continuation == null) {
            ExecutionContext context = getContext();
            int i = ContinuationDispatcher.keyMarker;
            ContinuationDispatcher dispatcher = (ContinuationDispatcher) context.get(ContinuationDispatcher.KeyHolder.KEY);
            if (dispatcher == null) {
                continuation = this;
            } else {
                Continuation interceptedContinuation = dispatcher.intercept(this);
                continuation = interceptedContinuation == null ? this : interceptedContinuation;
            }
            this.intercepted = continuation;
        }
        return continuation;
    }

    /**
     * Only a continuation wrapped by a dispatcher is handed back; later intercepted() calls return
     * CompletedContinuation instead of wrapping again.
     */
    @Override
    public void releaseIntercepted() {
        Continuation<Object> continuation = this.intercepted;
        if (continuation != null && continuation != this) {
            ExecutionContext context = getContext();
            int i = ContinuationDispatcher.keyMarker;
            ExecutionContext.Element key = context.get(ContinuationDispatcher.KeyHolder.KEY);
            // The dispatcher must still be in the context, since a wrapped continuation came from
            // it.
            Intrinsics.checkNotNull(key);
            ((ContinuationDispatcher) key).release(continuation);
        }
        this.intercepted = CompletedContinuation.INSTANCE;
    }

    public InterceptedContinuation(Continuation<Object> continuation) {
        this(continuation, continuation != null ? continuation.getContext() : null);
    }
}
