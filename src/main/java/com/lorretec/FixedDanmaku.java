package com.lorretec;

/**
 * An item that stays still, centred across the screen at the row it is laid out at, during its
 * duration.
 */
public abstract class FixedDanmaku extends DanmakuItem {
    public float x;
    public float y;
    public final float[] rect = new float[4];

    public FixedDanmaku(PlaybackClock playbackClock) {
        this.displayConfig = playbackClock;
    }

    /** The item's kind. */
    public abstract int getStatusCode();

    @Override
    public int getLineCount() {
        return lines == null ? 1 : lines.length;
    }

    /** Left, top, right and bottom, or null until measured. */
    @Override
    public float[] getBorderPoints(Displayer canvas, long currentDrawingTime) {
        if (!isMeasured()) {
            return null;
        }
        rect[0] = x;
        rect[1] = y;
        rect[2] = x + width;
        rect[3] = y + height;
        return rect;
    }

    /** Visible only while 0 < elapsed < duration. */
    @Override
    public void layout(Displayer canvas, float left, float top) {
        long elapsed = timer == null ? -1 : timer.lastTimestamp - getCurrentTime();
        if (elapsed > 0 && elapsed < displayConfig.duration) {
            x = (((DisplayCanvas) canvas).width - width) / 2;
            y = top;
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

    @Override
    public float getPaddingTop() {
        return y;
    }

    @Override
    public float getPaddingLeft() {
        return x;
    }

    @Override
    public float getPaddingRight() {
        return x + width;
    }

    @Override
    public float getPaddingBottom() {
        return y + height;
    }
}
