package com.lorretec;

import com.github.tvbox.quickjs.QuickJSContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A JS spider's runtime: one JS context, made and called on the runtime's own thread (the engine
 * is bound to the thread that made it). Callers wait for each call's result.
 */
public final class JsRuntimeHolder {
    public final QuickJSContext quickJs;
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    /** Makes the context on the runtime's thread and runs script in it. */
    public JsRuntimeHolder(String script) throws InterruptedException {
        Object[] holder = new Object[2];
        thread.execute(new QuickJsInitTask(holder));
        synchronized (holder) {
            while (holder[1] == null) {
                holder.wait();
            }
        }
        quickJs = (QuickJSContext) holder[0];
        run((context, func) -> context.evaluate(script));
    }

    /** Calls the script's function name with args; its result must be a string. */
    public String call(String name, Object... args) throws InterruptedException {
        return (String) run(new QuickJsCallback(this, name, args));
    }

    private Object run(Reflection.JsFunction invoker) throws InterruptedException {
        Object[] results = new Object[2];
        RuntimeException[] errors = new RuntimeException[1];
        thread.execute(new MethodCallTask(new Reflection.MethodCall(quickJs, null), results, invoker, errors));
        synchronized (results) {
            while (results[1] == null) {
                results.wait();
            }
        }
        if (errors[0] != null) {
            throw errors[0];
        }
        return results[0];
    }
}
