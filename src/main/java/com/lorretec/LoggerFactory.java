package com.lorretec;

import java.util.Properties;

import org.eclipse.jetty.util.log.Log;

/**
 * Hands out the named loggers of the HTTP pieces.
 */
public final class LoggerFactory {
    /** Logging settings, read from the system properties when the class loads. */
    public static final Properties properties = new Properties(System.getProperties());

    private LoggerFactory() {
    }

    public static Logger2 getLogger(String name) {
        return new Logger2(Log.getLogger(name));
    }
}
