/*
 * Small helpers that write to standard error: info puts an SLF4J prefix on a message, and report
 * prints a message followed by the throwable's stack trace. CallerResolver only makes
 * SecurityManager's class-context stack public.
 */
package com.lorretec;

public final class Slf4jLogger {
    
    public static final class CallerResolver extends SecurityManager {
        private CallerResolver() {
        }

        @Override
        public Class<?>[] getClassContext() {
            return super.getClassContext();
        }
    }

    public static CallerResolver securityManager;

    public static boolean initialized;

    public static final void report(String message, Throwable t) {
        System.err.println(message);
        System.err.println("Reported exception:");
        // t must be non-null, or this line throws.
        t.printStackTrace();
    }

    public static final void info(String message) {
        System.err.println("SLF4J: " + message);
    }
}
