package com.lorretec;

/**
 * A handler holding other handlers.
 */
public interface ElementContainer {
    /** Every handler below this one. */
    ServerHandler[] getElements();

    /** The handlers below this one that are of the given class. */
    ServerHandler[] getElements(Class<?> cls);
}
