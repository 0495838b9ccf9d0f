package com.lorretec;

import java.util.Properties;

import org.eclipse.jetty.util.log.Log;
import org.eclipse.jetty.util.log.Logger;

/**
 * Hands out the named loggers of the HTTP pieces.
 */
public final class LoggerFactory {
    /** Logging settings, read from the system properties when the class loads. */
    public static final Properties properties = new Properties(System.getProperties());

    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        return Log.getLogger(name);
    }
}
