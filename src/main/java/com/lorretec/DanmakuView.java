package com.lorretec;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The play screen's danmaku layer: draws the items of its stream, moving with the time since
 * start.
 */
public class DanmakuView extends View {
    public final StreamState stream = new StreamState();
    public final DanmakuDisplayer displayer = new DanmakuDisplayer();
    public boolean started;
    public long startPosition;
    public long startUptime;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayer.setScale(getResources().getDisplayMetrics().density);
    }

    public void addDanmaku(DanmakuItem item) {
        stream.addItem(item);
    }

    /** Prepared once it holds items and has been laid out. */
    public boolean isPrepared() {
        return !stream.items.isEmpty() && getWidth() > 0 && getHeight() > 0;
    }

    /** Starts drawing from the player's position; the items show or stay hidden. */
    public void start(long position, boolean show) {
        started = true;
        startPosition = position;
        startUptime = SystemClock.uptimeMillis();
        stream.seek(position);
        setVisibility(show ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        displayer.drawLayer(canvas);
        stream.draw(displayer, startPosition + SystemClock.uptimeMillis() - startUptime);
        displayer.reset();
        postInvalidateOnAnimation();
    }
}
