/*
 * Static helpers that wipe a Canvas to transparent, either with one drawColor call or by drawing a
 * rectangle with a CLEAR-mode paint; the two flags choose which path clearCanvas takes.
 */
package com.lorretec;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class ClearCanvasHelper {
    // 清屏模式
    public static boolean useClearMode = true;

    static {
        // Runs before the useClearColor declaration below, which has no initialiser and so keeps
        // this true.
        useClearColor = true;
    }

    // 清屏方式
    public static boolean useClearColor;

    public static Paint clearPaint;

    public static RectF tempRect;

    /**
     * 清空整个画布
     */
    public static void clearCanvas(Canvas canvas) {
        if (useClearMode) {
            if (useClearColor) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } else {
                canvas.drawColor(Color.TRANSPARENT);
            }
        } else {
            // The shared tempRect is reused so a call does not allocate a rectangle.
            tempRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            clearRect(canvas, tempRect);
        }
    }

    public static void clearRect(Canvas canvas, RectF rect) {
        // A zero or negative size, e.g. width 0, draws nothing.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        canvas.drawRect(rect, clearPaint);
    }

    static {
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
        tempRect = new RectF();
    }
}
