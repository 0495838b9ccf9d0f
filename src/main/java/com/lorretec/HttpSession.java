package com.lorretec;

import java.util.Enumeration;

/**
 * A user's session: an id and attributes, until invalidated.
 */
public interface HttpSession {
    String getId();

    Object getAttribute(String name);

    Enumeration<String> getAttributeNames();

    void setAttribute(String name, Object value);

    void removeAttribute(String name);

    void invalidate();
}
