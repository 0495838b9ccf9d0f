package com.lorretec;

/**
 * Text settings of a drawer: the base text size in pixels and the scale it is drawn at.
 */
public class DrawConfig {
    public float textSize = 25f;
    public float scale = 1f;
}
