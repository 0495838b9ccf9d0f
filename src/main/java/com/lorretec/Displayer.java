package com.lorretec;

/**
 * A surface that danmaku items are measured against and drawn on.
 */
public interface Displayer {

    boolean isHardwareAccelerated();
}
