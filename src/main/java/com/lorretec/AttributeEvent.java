package com.lorretec;

/**
 * A session attribute was bound, unbound, added, replaced or removed.
 */
public class AttributeEvent {
    public final HttpSession session;
    public final String name;
    public final Object value;

    public AttributeEvent(HttpSession session, String name) {
        this(session, name, null);
    }

    public AttributeEvent(HttpSession session, String name, Object value) {
        this.session = session;
        this.name = name;
        this.value = value;
    }
}
