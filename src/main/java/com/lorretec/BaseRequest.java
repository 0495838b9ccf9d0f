/*
 * Holds one server request: the URI split into path and query, case-insensitive headers,
 * attributes, and the session found or created through the session manager. Its response object is
 * created along with it and answers it.
 */
package com.lorretec;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.lorretec.AuthRequest.HttpRequest;

/**
 * The server's request: method, URI, headers and attributes, its session and authentication state,
 * and the response that answers it.
 */
public class BaseRequest implements HttpRequest {
    public final String method;
    public final String requestURI;
    public final String queryString;
    public String scheme = "http";
    public String serverName = "localhost";
    /**
     * Keys compare without case, so getHeader("host") finds a header stored as "Host".
     */
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final Map<String, Object> attributes = new HashMap<>();
    public final BaseResponse response = new BaseResponse();
    public String requestedSessionId;
    public HttpSession session;
    public SessionManager sessionManager;
    public AuthState authState = AuthState.NOT_CHECKED;
    public boolean handled;

    /** A request for uri, whose query part follows a '?'. */
    public BaseRequest(String method, String uri) {
        this.method = method;
        // Splits at the first '?': "/a?b=1" gives "/a" and "b=1", "/a" gives a null query, and
        // "/a?" gives an empty one.
        int query = uri.indexOf('?');
        this.requestURI = query < 0 ? uri : uri.substring(0, query);
        this.queryString = query < 0 ? null : uri.substring(query + 1);
    }

    public String getServerName() {
        return serverName;
    }

    public String getRequestURI() {
        return requestURI;
    }

    public String getQueryString() {
        return queryString;
    }

    @Override
    public String getHeader(String name) {
        return headers.get(name);
    }

    @Override
    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    @Override
    public String getRequestedSessionId() {
        return requestedSessionId;
    }

    @Override
    public HttpSession getSession(boolean create) {
        // A stored session that the manager no longer accepts is dropped first, so a stale one is
        // never returned. sessionManager must be set whenever a session is held or create is true.
        if (session != null && !sessionManager.isValidForCookie(session)) session = null;
        if (session == null && create) session = sessionManager.newHttpSession(this);
        return session;
    }
}
