package com.lorretec;

/**
 * A part that carries named attributes.
 */
public interface Attributes {
    Object getAttribute(String name);

    void setAttribute(String name, Object attribute);

    void removeAttribute(String name);

    void clearAttributes();
}
