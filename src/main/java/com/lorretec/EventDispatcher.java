package com.lorretec;

import java.util.concurrent.Executor;

/**
 * Delivers events to one handler on an executor, one task an event.
 */
public class EventDispatcher {
    /** Receives the dispatched events. */
    public interface Handler {
        void dispatch(DispatchEvent event);
    }

    public final Handler handler;
    public final Executor executor;

    public EventDispatcher(Handler handler, Executor executor) {
        this.handler = handler;
        this.executor = executor;
    }

    public void post(DispatchEvent event) {
        executor.execute(new EventTask(this, event));
    }
}
