package com.lorretec;

/**
 * An item that moves across the screen during its duration, by stepX pixels a millisecond, at
 * the row y it took when it became visible.
 */
public abstract class ScrollingDanmaku extends DanmakuItem {
    public float x;
    public float y;
    public float stepX;
    public float[] rect;

    public ScrollingDanmaku(PlaybackClock playbackClock) {
        this.displayConfig = playbackClock;
    }

    /** The item's kind. */
    public abstract int getType();

    /** The left edge at the given time. */
    public abstract float getValueAt(Displayer canvas, long time);

    @Override
    public int getLineCount() {
        return lines == null ? 1 : lines.length;
    }

    /** Also sets the speed: the item crosses the whole width and its own in one duration. */
    @Override
    public void measure(Displayer canvas, boolean async) {
        super.measure(canvas, async);
        stepX = (((DisplayCanvas) canvas).width + width) / (float) displayConfig.duration;
    }
}
