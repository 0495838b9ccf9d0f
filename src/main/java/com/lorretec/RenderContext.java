package com.lorretec;

/**
 * Versions shared by the items of one stream. An item's cached draw, time offset, size or
 * visibility counts only while its stamp equals the matching version here, so raising a version
 * drops that state for every item at once.
 */
public class RenderContext {
    public int drawVersion;
    public int timerVersion;
    public int measureVersion;
    public int visibleVersion;
}
