package com.lorretec;

/**
 * An attribute value told when it is put into or taken out of a session.
 */
public interface SessionBindingListener {
    void valueBound(AttributeEvent event);

    void valueUnbound(AttributeEvent event);
}
