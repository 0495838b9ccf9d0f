package com.lorretec;

/**
 * A drawer with the size, in pixels, of the area it draws on.
 */
public abstract class DisplayCanvas extends CanvasDrawer {
    public int width;
    public int height;
}
