package com.lorretec;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Measures text lines for a displayer.
 */
public class TextMeasurer {

    /** The height of one line of text drawn with the paint. */
    public Float getLineHeight(TextPaint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
