package com.lorretec;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Measures danmaku text and draws it, white with a dark outline, on the canvas of the current
 * frame.
 */
public class DanmakuDisplayer extends DisplayCanvas {
    public final PaintConfig paintConfig = new PaintConfig();
    public final TextMeasurer measurer = new TextMeasurer();
    public Canvas canvas;

    @Override
    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    public DrawConfig getConfig() {
        return paintConfig;
    }

    /** Ends the frame: the canvas is let go. */
    @Override
    public void reset() {
        canvas = null;
    }

    /** Starts a frame on the canvas, taking its size. */
    @Override
    public void drawLayer(Canvas canvas) {
        this.canvas = canvas;
        this.width = canvas.getWidth();
        this.height = canvas.getHeight();
    }

    @Override
    public void setScale(float scale) {
        paintConfig.scale = scale;
    }

    /**
     * Draws the item's lines with their top left corner at left, top and marks it shown in the
     * current draw version. Measures it first when asked or when its size is stale.
     */
    @Override
    public void drawItem(DanmakuItem item, Canvas canvas, float left, float top, boolean requestMeasure) {
        if (requestMeasure || !item.isMeasured()) {
            item.measure(this, false);
        }
        TextPaint paint = paintConfig.getPaint(item, false);
        float lineHeight = measurer.getLineHeight(paint);
        String[] lines = item.lines != null ? item.lines
                : new String[] {item.text == null ? "" : item.text.toString()};
        float baseline = top - paint.ascent();
        for (String line : lines) {
            if (paintConfig.strokeEnabled) {
                paintConfig.applyStroke(item, paint, true);
                canvas.drawText(line, left, baseline, paint);
                paintConfig.applyStroke(item, paint, false);
            }
            canvas.drawText(line, left, baseline, paint);
            baseline += lineHeight;
        }
        item.lastDrawId = item.renderContext.drawVersion;
        item.shownFlag = 1;
    }

    /**
     * The paint of the items and its outline and shadow.
     */
    public static class PaintConfig extends DrawConfig {
        public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        public boolean strokeEnabled = true;
        public float strokePadding = 3f;
        public boolean shadowEnabled;
        public float shadowPadding = 4f;

        /** The paint set up for the item: the shared one, or a copy for drawing off the main thread. */
        public TextPaint getPaint(DanmakuItem item, boolean async) {
            TextPaint result = async ? new TextPaint(paint) : paint;
            result.setTextSize(textSize * scale);
            applyStroke(item, result, false);
            if (shadowEnabled) {
                result.setShadowLayer(shadowPadding, 0, 0, Color.BLACK);
            } else {
                result.clearShadowLayer();
            }
            return result;
        }

        /** Switches the paint to the dark outline, or back to the white fill. */
        public void applyStroke(DanmakuItem item, TextPaint paint, boolean stroke) {
            paint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setStrokeWidth(stroke ? strokePadding : 0);
            paint.setColor(stroke ? Color.BLACK : Color.WHITE);
            paint.setAlpha(item.alpha);
        }
    }
}
