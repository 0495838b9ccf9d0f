package com.lorretec;

import com.github.tvbox.quickjs.JSObject;
import com.github.tvbox.quickjs.QuickJSContext;

/**
 * Calls into the JS engine made from other threads.
 */
public final class Reflection {
    private Reflection() {
    }

    /** A function call on the JS engine: its context and the object it works on. */
    public interface JsFunction {
        Object invoke(QuickJSContext context, JSObject func);
    }

    /** The engine context and function object that a call runs against. */
    public static final class MethodCall {
        public final QuickJSContext target;
        public final JSObject func;

        public MethodCall(QuickJSContext target, JSObject func) {
            this.target = target;
            this.func = func;
        }

        public JSObject arguments() {
            return func;
        }
    }
}
