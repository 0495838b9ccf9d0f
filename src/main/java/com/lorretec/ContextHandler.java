package com.lorretec;

import java.util.HashMap;
import java.util.Map;

/**
 * The web context a thread is serving, if any.
 */
public class ContextHandler {
    /** The context of the request this thread is serving; set by the code that serves it. */
    public static final ThreadLocal<Context> CURRENT = new ThreadLocal<>();

    public static Context getCurrentContext() {
        return CURRENT.get();
    }

    /** A context path and its init parameters. */
    public static class Context {
        public final String contextPath;
        public final Map<String, String> initParameters = new HashMap<>();

        public Context(String contextPath) {
            this.contextPath = contextPath;
        }

        public String getContextPath() {
            return contextPath;
        }

        public String getInitParameter(String name) {
            return initParameters.get(name);
        }
    }
}
