package com.lorretec;

/**
 * Exposes the current danmaku session and whether it is active.
 */
public interface SessionHost {
    DanmakuSession getSession();

    boolean isActive();
}
