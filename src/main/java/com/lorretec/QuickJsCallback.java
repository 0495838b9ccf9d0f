/*
 * Calls the named function in the owner's QuickJS context with the stored arguments and returns
 * the result cast to String. The parameters passed to invoke are not used.
 */
package com.lorretec;

import com.github.tvbox.quickjs.JSObject;
import com.github.tvbox.quickjs.QuickJSContext;

public final class QuickJsCallback implements Reflection.JsFunction {
    public final JsRuntimeHolder owner;
    public final String functionName;
    public final Object[] args;

    @Override
    public Object invoke(QuickJSContext _this, JSObject func) {
        return (String) owner.quickJs.getJSFunction(functionName).call(args);
    }

    public QuickJsCallback(JsRuntimeHolder owner, String functionName, Object[] args) {
        this.owner = owner;
        this.functionName = functionName;
        this.args = args;
    }
}
