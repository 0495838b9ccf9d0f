package com.lorretec;

import kotlinx.coroutines.NodeList;

/**
 * A state that is not complete yet: whether it is active, and the list of its nodes.
 */
public interface Incomplete {
    NodeList getList();

    boolean isActive();
}
