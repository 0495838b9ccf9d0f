package com.github.tvbox.quickjs;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/** Stand-in for a QuickJS function object (native, not served): a Rhino function of a context. */
public class JSFunction extends JSObject {
    private final QuickJSContext context;
    private final Function function;

    JSFunction(QuickJSContext context, Function function) {
        this.context = context;
        this.function = function;
    }

    /** Calls the function; a JS string comes back as a String, a number as a Double. */
    public Object call(Object... args) {
        return QuickJSContext.run(cx -> toJava(function.call(cx, context.scope, context.scope, args)));
    }

    static Object toJava(Object value) {
        if (value instanceof Wrapper) {
            return ((Wrapper) value).unwrap();
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        return value == Undefined.instance ? null : value;
    }
}
