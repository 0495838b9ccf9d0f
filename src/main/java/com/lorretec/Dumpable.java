package com.lorretec;

/**
 * A part that carries named attributes.
 */
public interface Dumpable {
    Object getAttribute(String name);

    void setAttribute(String name, Object attribute);

    void removeAttribute(String name);

    void clearAttributes();
}
