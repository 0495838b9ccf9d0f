package com.lorretec;

/**
 * Told of every attribute change in a manager's sessions.
 */
public interface AttributeListener {
    void attributeAdded(AttributeEvent event);

    void attributeRemoved(AttributeEvent event);

    void attributeReplaced(AttributeEvent event);
}
