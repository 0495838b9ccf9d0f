package com.lorretec;

/**
 * Told when sessions are created and destroyed.
 */
public interface SessionListener {
    void sessionCreated(SessionEvent event);

    void sessionDestroyed(SessionEvent event);
}
