package com.lorretec;

/**
 * The connector settings of the connection serving this thread's request.
 */
public class SecurityContext {
    /** Set by the code that serves a request on this thread. */
    public static final ThreadLocal<SecurityContext> CURRENT = new ThreadLocal<>();

    public final SecurityConfig config;

    public SecurityContext(SecurityConfig config) {
        this.config = config;
    }

    /** The current context; one with no redirect ports when none is set. */
    public static SecurityContext getCurrent() {
        SecurityContext current = CURRENT.get();
        return current != null ? current : new SecurityContext(new SecurityConfig());
    }
}
