package com.lorretec;

/**
 * The danmaku stream a view plays: its items in time order, the clock they are timed against and
 * the render versions they are checked with.
 */
public class StreamState {
    public final SortedTaskQueue items = new SortedTaskQueue();
    public final TimestampTracker timer = new TimestampTracker();
    public final RenderContext renderContext = new RenderContext();
    /** The longest duration of the items: how far back a frame looks for items on screen. */
    public long window;

    /** Adds an item, timed by this stream's clock. */
    public void addItem(DanmakuItem item) {
        item.timer = timer;
        item.renderContext = renderContext;
        item.index = items.count();
        window = Math.max(window, item.displayConfig.duration);
        items.addItem(item);
    }

    /** Moves to a position: items drawn or made visible before count as neither. */
    public void seek(long position) {
        timer.update(position);
        renderContext.drawVersion++;
        renderContext.visibleVersion++;
    }

    /**
     * Lays out the items whose time falls in the window before the given time, each in a row by
     * its index, and draws the live ones on the displayer's canvas.
     *
     * @return the items drawn
     */
    public SortedTaskQueue draw(DanmakuDisplayer displayer, long time) {
        timer.update(time);
        SortedTaskQueue visible = new SortedTaskQueue();
        Cache candidates = items.subRange(time - window + 1, time);
        if (candidates == null) {
            return visible;
        }
        candidates.iterate((DanmakuItem item) -> {
            if (!item.isMeasured()) {
                item.measure(displayer, false);
            }
            int rows = Math.max(1, (int) (displayer.height / item.height));
            item.layout(displayer, 0, (item.index % rows) * item.height);
            return 0;
        });
        candidates.iterate(new ActiveItemVisitor(this, visible));
        visible.iterate((DanmakuItem item) -> {
            float[] bounds = item.getBorderPoints(displayer, time);
            displayer.drawItem(item, displayer.getCanvas(), bounds[0], bounds[1], false);
            return 0;
        });
        return visible;
    }
}
