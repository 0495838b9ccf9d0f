/*
 * A scrolling danmaku that moves from left to right. getValueAt turns the time since the item's
 * start into an x position. While the item is within its display duration, layout stores that
 * position and the given top. getBorderPoints and the padding getters report its box from x, y,
 * width and height.
 */
package com.lorretec;

public class LeftToRightDanmaku extends ScrollingDanmaku {

    public LeftToRightDanmaku(PlaybackClock playbackClock) {
        super(playbackClock);
    }

    @Override
    public float getPaddingBottom() {
        // The padding getters return edges of the item's box; here it is the bottom edge, y plus
        // height.
        return y + height;
    }

    @Override
    public float getPaddingLeft() {
        return x;
    }

    @Override
    public float[] getBorderPoints(Displayer canvas, long time) {
        // Returns null until the item is measured, so callers must handle a missing box.
        if (!super.isMeasured()) {
            return null;
        }
        float valueAt = this.getValueAt(canvas, time);
        // The array is created once and reused, so each call overwrites the values returned by the
        // previous call.
        if (super.rect == null) {
            super.rect = new float[4];
        }
        // Left and right come from the position at the given time, not from the stored x.
        super.rect[0] = valueAt;
        super.rect[1] = super.y;
        super.rect[2] = valueAt + width;
        super.rect[3] = super.y + height;
        return super.rect;
    }

    @Override
    public float getPaddingTop() {
        return super.y;
    }

    @Override
    public float getPaddingRight() {
        return super.x + width;
    }

    @Override
    public void layout(Displayer canvas, float left, float top) {
        // Without a timer the item is hidden.
        if (timer != null) {
            long time = timer.lastTimestamp;
            long elapsed = time - getCurrentTime();
            // The item is shown only strictly inside the duration. At elapsed 0, or when elapsed
            // equals the duration, it is hidden.
            if (elapsed > 0 && elapsed < displayConfig.duration) {
                super.x = getValueAt(canvas, time);
                // For a live item only x is updated, and y and visibility stay as they were.
                if (!isLive()) {
                    super.y = top;
                    setVisible(true);
                }
                return;
            }
        }
        setVisible(false);
    }

    // Position grows with the elapsed time; once the duration has passed it is the canvas width
    @Override
    public float getValueAt(Displayer canvas, long time) {
        long elapsed = time - getCurrentTime();
        if (elapsed >= displayConfig.duration) {
            return ((DisplayCanvas) canvas).width;
        }
        // Starts one width left of zero. For example, stepX 0.5, elapsed 200 and width 80
        // give 20.
        return (stepX * elapsed) - width;
    }

    @Override
    public int getType() {
        return 6;
    }
}
