package com.lorretec;

/**
 * A bound of a time range in a sorted queue: it is never drawn and takes no room.
 */
public class MarkerItem extends DanmakuItem {

    public MarkerItem(String name) {
        this.text = name;
    }

    @Override
    public int getLineCount() {
        return 0;
    }

    @Override
    public float[] getBorderPoints(Displayer canvas, long currentDrawingTime) {
        return null;
    }

    @Override
    public void layout(Displayer canvas, float left, float top) {
    }

    @Override
    public float getPaddingTop() {
        return 0;
    }

    @Override
    public float getPaddingLeft() {
        return 0;
    }

    @Override
    public float getPaddingRight() {
        return 0;
    }

    @Override
    public float getPaddingBottom() {
        return 0;
    }
}
