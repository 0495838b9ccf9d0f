/*
 * Runs a reflective call on whichever thread executes it and reports through the shared arrays.
 * results[0] receives the return value, errors[0] any RuntimeException, and results[1] is set true
 * under the results monitor with notifyAll, so a thread waiting on that array wakes and reads the
 * outcome.
 */
package com.lorretec;

import java.util.Objects;

public final class MethodCallTask implements Runnable {

    public final Reflection.MethodCall call;
    public final Object[] results;
    public final Reflection.JsFunction invoker;
    public final RuntimeException[] errors;

    public MethodCallTask(Reflection.MethodCall call, Object[] results, Reflection.JsFunction invoker, RuntimeException[] errors) {
        this.call = call;
        this.results = results;
        this.invoker = invoker;
        this.errors = errors;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(call);
        try {
            results[0] = invoker.invoke(call.target, call.arguments());
        } catch (RuntimeException runtimeException) {
            errors[0] = runtimeException;
        }
        // Mark completion and wake up the waiting thread
        synchronized (results) {
            results[1] = true;
            results.notifyAll();
        }
    }
}
