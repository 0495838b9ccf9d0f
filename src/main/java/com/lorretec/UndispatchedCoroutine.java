/*
 * Coroutine whose body is prepared, unstarted, in the constructor and launched from onStart
 * through DispatchedTaskKt.resumeCancellable, so it follows that method's dispatch and
 * cancellation rules.
 */
package com.lorretec;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class UndispatchedCoroutine extends StandaloneCoroutine {

    public final Continuation<Unit> continuation ;

    public UndispatchedCoroutine(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> receiver) {
        super(context, false);
        // This coroutine is both the receiver and the completion, so the body runs with it as its
        // scope and its result completes it; nothing runs until onStart.
        continuation = IntrinsicsKt.createCoroutineUnintercepted(receiver,this,this);
    }

    @Override
    public void onStart() {
        try {
            // 以可取消的方式启动协程体
            DispatchedTaskKt.resumeCancellable(IntrinsicsKt.intercepted(this.continuation), Unit.INSTANCE);
        } catch (Throwable th) {
          // A throw while starting becomes this coroutine's failure instead of reaching the caller
          // of onStart.
          this.resumeWith(ResultKt.createFailure(th));
        }
    }
}
