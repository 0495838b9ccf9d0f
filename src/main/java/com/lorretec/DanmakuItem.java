/*
 * Holds one danmaku item's timing, text, measured size and draw flags, with abstract hooks for
 * layout, padding and border points. Several states are stamped with a counter from a
 * RenderContext: measurement (drawState against measureVersion), drawing (lastDrawId against
 * drawVersion), visibility (filled against visibleVersion) and the time offset (timerVersion).
 * Changing a counter in the context makes that state stale in every item that carries the old
 * value. Expiry compares the item's time with a TimestampTracker's last timestamp and
 * displayConfig's duration. isShown, isValidDraw, isMeasured, isLive, setVisible and measure read
 * renderContext without a null check, so it must be set first.
 */
package com.lorretec;

import android.text.TextPaint;

import java.util.Objects;

public abstract class DanmakuItem {
    public long timeOffset;

    public long timeMs;

    public CharSequence text;

    public String[] lines;

    /**
     * Width and height of -1 mean not yet measured; isMeasured needs both above -1.
     */
    public float width = -1.0F;

    public float height = -1.0F;

    public float leftPadding;

    public float rightPadding;

    public TimestampTracker timer;

    public ReusableNode renderer;

    public float rotation = -1.0F;

    public PlaybackClock displayConfig;

    /**
     * Holds the measureVersion in force at the last measure call.
     */
    public int drawState = 0;

    public int timerVersion = 0;

    public int visibility;
    public int drawStatus = -1;
    public int shownFlag = 0;
    /**
     * Compared with the context's drawVersion to decide whether shownFlag still counts.
     */
    public int lastDrawId = -1;
    public int textType;
    public int layer = -1;
    public RenderContext renderContext = null;
    public int alpha = 255;
    /**
     * The visibleVersion stamped by setVisible(true).
     */
    public int filled = 0;
    public int refreshCount;
    public int index;

    public boolean isShown() {
        return lastDrawId == renderContext.drawVersion && shownFlag != 0;
    }

    /**
     * The offset counts only while the context's timerVersion equals this item's. With no context
     * or a mismatch, the offset is cleared and timeMs alone is returned. Example: timeMs 5000 and
     * offset 200 give 5200 while versions match, then 5000 with the offset reset to 0 once they
     * differ.
     */
    public long getCurrentTime() {
        RenderContext renderContext = this.renderContext;
        if (renderContext != null && renderContext.timerVersion == this.timerVersion) {
            return this.timeMs + this.timeOffset;
        }
        this.timeOffset = 0L;
        return this.timeMs;
    }

    /**
     * Unlike isShown, a stale draw id here also clears shownFlag.
     */
    public boolean isValidDraw() {
        if (lastDrawId != renderContext.drawVersion) {
            shownFlag = 0;
            return false;
        } else {
            return true;
        }
    }

    public boolean isMeasured() {
        return width > -1.0F && height > -1.0F && drawState == renderContext.measureVersion;
    }

    /**
     * An item is expired when it has no tracker, or when the gap from the current time to the
     * tracker's last timestamp is not inside (0, duration). With duration 4000 and last timestamp
     * 10000, time 7000 gives 3000 and is not expired. Time 10000 gives 0 and time 5000 gives 5000,
     * and both are expired.
     */
    public boolean isExpired() {
        if (timer != null) {
            long currTime = getCurrentTime();
            long time = timer.lastTimestamp - currTime;
            return time <= 0 || time >= displayConfig.duration;
        }
        return true;
    }

    public abstract int getLineCount();

    public abstract float[] getBorderPoints(Displayer canvas, long currentDrawingTime);

    // 测量文本宽高，并按描边/阴影设置追加额外宽度
    public void measure(Displayer canvas, boolean async) {
        // The displayer must be a DanmakuDisplayer. Only getPaint runs under its lock; the
        // measuring after it does not.
        DanmakuDisplayer displayer = (DanmakuDisplayer) canvas;
        TextPaint paint;
        synchronized (displayer) {
            paint = displayer.paintConfig.getPaint(this, async);
        }
        DanmakuDisplayer.PaintConfig config = displayer.paintConfig;
        // The stroke call with true before measuring is paired with the call with false at the end
        // of the method.
        if (config.strokeEnabled) {
            config.applyStroke(this, paint, true);
        }
        TextMeasurer measurer = (TextMeasurer) displayer.measurer;
        Objects.requireNonNull(measurer);
        float extraPadding = 0.0F;
        Float lineHeight = 0.0F;
        // Without lines, the size is the whole text's width by one line height; a null text gives
        // 0 by 0. With lines, the width is the widest non-empty line and the height is the line
        // height times every line, empty ones included, so three lines of 20 give 60.
        if (lines == null) {
            CharSequence sequence = text;
            float textWidth;
            if (sequence == null) {
                textWidth = 0.0F;
            } else {
                textWidth = paint.measureText(sequence.toString());
                lineHeight = measurer.getLineHeight(paint);
            }
            width = textWidth;
            height = lineHeight;
        } else {
            Float singleLineHeight = measurer.getLineHeight(paint);
            String[] allLines = lines;
            float maxWidth = 0.0F;
            for (String line : allLines) {
                if (line.length() > 0) {
                    maxWidth = Math.max(paint.measureText(line), maxWidth);
                }
            }
            width = maxWidth;
            float lineCount = lines.length;
            height = singleLineHeight * lineCount;
        }
        float measuredWidth = width;
        float measuredHeight = height;
        float padding = 0;
        float paddedWidth = measuredWidth + padding;
        float paddedHeight = measuredHeight + padding;
        DanmakuDisplayer.PaintConfig effectConfig = displayer.paintConfig;
        boolean shadowEnabled = effectConfig.shadowEnabled;
        // The extra width is the larger of the shadow and stroke paddings when both are on, else
        // whichever is on, else 0. It is added to the width only: shadow 2 and stroke 3 widen by 3
        // and leave the height unchanged.
        if (shadowEnabled && effectConfig.strokeEnabled) {
            extraPadding = Math.max(effectConfig.shadowPadding, effectConfig.strokePadding);
        } else if (shadowEnabled) {
            extraPadding = effectConfig.shadowPadding;
        } else if (effectConfig.strokeEnabled) {
            extraPadding = effectConfig.strokePadding;
        }
        width = paddedWidth + extraPadding;
        height = paddedHeight;
        DanmakuDisplayer.PaintConfig restoreConfig = displayer.paintConfig;
        if (restoreConfig.strokeEnabled) {
            restoreConfig.applyStroke(this, paint, false);
        }
        // Marks the size valid until the context's measureVersion changes.
        drawState = renderContext.measureVersion;
    }

    public abstract void layout(Displayer canvas, float left, float top);

    public abstract float getPaddingTop();

    public abstract float getPaddingLeft();

    public abstract float getPaddingRight();

    public abstract float getPaddingBottom();

    /**
     * True only after setVisible(true) under the current visibleVersion.
     */
    public boolean isLive() {
        return visibility == 1 && filled == renderContext.visibleVersion;
    }

    /**
     * Unlike isExpired, a gap of zero or less does not count here; only a missing tracker or a gap
     * of at least duration does.
     */
    public boolean isAfterEnd() {
        return timer == null || timer.lastTimestamp - getCurrentTime() >= displayConfig.duration;
    }

    /**
     * Clears the offset so getCurrentTime returns exactly the new time.
     */
    public void setTime(long time) {
        timeMs = time;
        timeOffset = 0L;
    }

    /**
     * Hiding leaves filled as it was; isLive still fails because visibility is 0.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            filled = renderContext.visibleVersion;
            visibility = 1;
        } else {
            visibility = 0;
        }
    }
}
