package com.lorretec;

/**
 * A session was created or destroyed.
 */
public class SessionEvent {
    public final BaseSession session;

    public SessionEvent(BaseSession session) {
        this.session = session;
    }

    public BaseSession getSession() {
        return session;
    }
}
