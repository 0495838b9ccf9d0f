package com.lorretec;

import com.lorretec.AuthRequest.HttpRequest;

/**
 * Creates the sessions of one context and tells whether one is still valid.
 */
public interface SessionManager {
    /** A new session for request, registered with the manager. */
    HttpSession newHttpSession(HttpRequest request);

    boolean isValidForCookie(HttpSession session);
}
