package com.lorretec;

import com.lorretec.AuthRequest.HttpRequest;

/**
 * An in-memory session, new until its cookie has been handed out.
 */
public class SessionImpl extends BaseSession {
    public SessionImpl(AbstractSessionManager manager, HttpRequest request) {
        super(manager, request);
        newSession = true;
    }
}
