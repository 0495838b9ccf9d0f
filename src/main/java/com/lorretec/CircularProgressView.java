/*
 * Fixed 40dp square view that draws progress as a white pie wedge. The wedge starts at the top,
 * grows clockwise and sits inside a white ring outline. accept stores a new progress value and
 * requests a redraw, while onSizeChanged sets the inset bounds that onDraw fills.
 */
package com.lorretec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 环形进度
 *
 */
public class CircularProgressView extends View implements IntListener {

    public int maxProgress = 100;

    public int progress;

    public Paint fillPaint, strokePaint;

    public RectF bounds;

    public CircularProgressView(Context context) {
        super(context);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(CommonUtils.dpToPxCached(0.1f, getContext()));
        fillPaint.setColor(Color.WHITE);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(CommonUtils.dpToPxCached(2, getContext()));
        strokePaint.setColor(Color.WHITE);
        bounds = new RectF();
    }

    /**
     * The value becomes the progress, out of maxProgress, and the ring is drawn again.
     */
    @Override
    public void accept(int value) {
        progress = value;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress maps to a sweep angle out of 360, so 25 of 100 gives 90 degrees, swept
        // clockwise from 270, the top of the circle.
        float angle = progress * 360.0f / (float) maxProgress;
        canvas.drawArc(bounds, 270, angle, true, fillPaint);
        int padding = CommonUtils.dpToPxCached(4, getContext());
        // The ring radius comes from the width only, inset by the same 4dp padding as the wedge
        // bounds.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - padding, strokePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = CommonUtils.dpToPxCached(40, getContext());
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth,
            int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        int padding = CommonUtils.dpToPxCached(4, getContext());
        // Bounds keep a 4dp inset on every side so the wedge sits inside the ring.
        bounds.set(padding, padding, width - padding, height - padding);
    }
}
