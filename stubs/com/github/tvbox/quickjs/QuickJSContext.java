package com.github.tvbox.quickjs;

import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Stand-in for the QuickJS engine's context (native, not served). It hands on to Rhino, so the
 * scripts of a JS spider really run: create makes a global scope, evaluate runs a script in it
 * and getJSFunction finds a function the script defined.
 */
public class QuickJSContext {
    final Scriptable scope;

    private QuickJSContext(Scriptable scope) {
        this.scope = scope;
    }

    public static QuickJSContext create() {
        return run(cx -> new QuickJSContext(cx.initStandardObjects()));
    }

    /** Runs script in this context and gives its value (see JSFunction.call for the types). */
    public Object evaluate(String script) {
        return run(cx -> JSFunction.toJava(cx.evaluateString(scope, script, "script", 1, null)));
    }

    /** The global function named name, or null when there is none. */
    public JSFunction getJSFunction(String name) {
        Object value = scope.get(name, scope);
        return value instanceof Function ? new JSFunction(this, (Function) value) : null;
    }

    /** Runs action in an entered Rhino context, interpreted (no class generation). */
    static <T> T run(ContextAction<T> action) {
        return ContextFactory.getGlobal().call(cx -> {
            cx.setOptimizationLevel(-1);
            return action.run(cx);
        });
    }
}
