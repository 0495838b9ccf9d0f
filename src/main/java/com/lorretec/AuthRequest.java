package com.lorretec;

/**
 * A request as the authenticators and sessions see it: its attributes.
 */
public interface AuthRequest {
    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    /**
     * The HTTP form of a request: headers, the session id it asked for and its session. Nested so it
     * stays apart from the list screens' HttpRequest.
     */
    interface HttpRequest extends AuthRequest {
        String getHeader(String name);

        String getRequestedSessionId();

        /** The request's session; with create, a new one when it has none. */
        HttpSession getSession(boolean create);
    }
}
