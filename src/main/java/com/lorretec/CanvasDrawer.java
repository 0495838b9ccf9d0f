/*
 * Abstract Displayer that reports software rendering and leaves subclasses to supply the Canvas,
 * DrawConfig, scale, reset, and drawing of layers and single DanmakuItems.
 */
package com.lorretec;

import android.graphics.Canvas;

public abstract class CanvasDrawer implements Displayer {

    @Override
    public boolean isHardwareAccelerated() {
        return false;
    }

    public abstract Canvas getCanvas();

    public abstract DrawConfig getConfig();

    public abstract void reset();

    public abstract void drawLayer(Canvas canvas);

    public abstract void setScale(float scale);

    public abstract void drawItem(DanmakuItem item, Canvas canvas, float left, float top, boolean requestMeasure);
}
