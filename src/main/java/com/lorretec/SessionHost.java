package com.lorretec;

import kotlinx.coroutines.NodeList;

/**
 * Exposes the current danmaku session and whether it is active.
 */
public interface SessionHost {
    NodeList getSession();

    boolean isActive();
}
