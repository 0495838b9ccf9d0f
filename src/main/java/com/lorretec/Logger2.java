package com.lorretec;

import org.eclipse.jetty.util.log.Logger;

/**
 * Named logger of the HTTP pieces. Messages use "{}" placeholders and go to jetty-util's logging.
 */
public class Logger2 {
    public final Logger target;

    public Logger2(Logger target) {
        this.target = target;
    }

    public boolean isDebugEnabled() {
        return target.isDebugEnabled();
    }

    public void debug(String message, Object... args) {
        target.debug(message, args);
    }

    public void warn(String message, Object... args) {
        target.warn(message, args);
    }

    public void warn(String message, Throwable thrown) {
        target.warn(message, thrown);
    }

    public void warn(Throwable thrown) {
        target.warn(thrown);
    }

    /** Records an exception that was expected and needs no action. */
    public void ignore(Throwable thrown) {
        target.ignore(thrown);
    }
}
