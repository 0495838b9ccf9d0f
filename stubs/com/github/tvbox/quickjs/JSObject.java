package com.github.tvbox.quickjs;

/**
 * Stand-in for a QuickJS engine object (native, not served). Here only the type that calls into
 * the engine pass along; the JS part brings the engine's members.
 */
public class JSObject {
}
