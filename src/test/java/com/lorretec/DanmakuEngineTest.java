/*
 * Robolectric tests with native graphics exercise the danmaku engine: the time-sorted queue, item
 * timing against a stream timer, the layout of a left-to-right item across a 400-pixel canvas, the
 * visitors that evict, resolve and collect items, canvas clearing, and the view drawing items once
 * it is started. Every item is built by one helper that shares a single PlaybackClock. Most tests
 * attach items to a StreamState and move its timer by hand, and the checks read the item state
 * that this timer drives.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DanmakuEngineTest {
    /**
     * The 4000 given to the clock matches the crossing time the fling test measures: an item at
     * 1000 is halfway across at 3000 and no longer live at 5000.
     */
    private final PlaybackClock clock = new PlaybackClock(4000);

    /**
     * Builds an item with a time and text but adds it to no queue; tests that need the timer add
     * it to a StreamState themselves.
     */
    private LeftToRightDanmaku item(long time, String text) {
        LeftToRightDanmaku item = new LeftToRightDanmaku(clock);
        item.setTime(time);
        item.text = text;
        return item;
    }

    @Test
    public void queueKeepsItemsInTimeOrder() {
        SortedTaskQueue queue = new SortedTaskQueue();
        // twin has the same time and text as middle but is a separate object, so the queue takes
        // it; only adding the very same instance again is refused.
        DanmakuItem late = item(3000, "c"), early = item(1000, "a"), middle = item(2000, "b"), twin = item(2000, "b");
        for (DanmakuItem item : new DanmakuItem[] {late, early, middle, twin}) {
            assertTrue(queue.addItem(item));
        }
        assertFalse(queue.addItem(middle));
        assertEquals(4, queue.count());
        assertSame(early, queue.firstItem());
        assertSame(late, queue.lastItem());
        // The queue holds 1000, 2000, 2000 and 3000, and the range (2000, 3000) gives the two
        // items at 2000, so the item at the upper bound is left out; a range with no items gives
        // null rather than an empty cache.
        Cache range = queue.subRange(2000, 3000);
        assertEquals(2, range.count());
        assertEquals(2000, range.firstItem().timeMs);
        assertEquals(2000, range.lastItem().timeMs);
        assertNull(queue.subRange(4000, 5000));
        // Removing an item that was never added returns false and leaves the count at 4.
        assertFalse(queue.removeItem(item(1500, "missing")));
        assertTrue(queue.removeItem(early));
        assertEquals(3, queue.count());
        assertEquals(2000, queue.firstItem().timeMs);
    }

    @Test
    public void itemTimingAndVisibilityFollowTheTimer() {
        StreamState stream = new StreamState();
        LeftToRightDanmaku item = item(7000, "a");
        // An item not yet attached to a stream counts as expired.
        assertTrue(item.isExpired());
        stream.addItem(item);
        // At 10000 the item at 7000 is inside its 4000 window, which ends at 11000. At 11000 it is
        // expired and past its end. At 6000, before it starts, it is expired but not past its end.
        stream.timer.update(10000);
        assertFalse(item.isExpired());
        assertFalse(item.isAfterEnd());
        stream.timer.update(11000);
        assertTrue(item.isExpired());
        assertTrue(item.isAfterEnd());
        stream.timer.update(6000);
        assertTrue(item.isExpired());
        assertFalse(item.isAfterEnd());

        item.setVisible(true);
        assertTrue(item.isLive());
        // Seeking the stream drops the live state that setVisible set.
        stream.seek(6000);
        assertFalse(item.isLive());

        // An offset of 500 moves the current time to 7500 until the render context's timer version
        // changes; bumping the version resets the offset to 0 and the time to 7000.
        item.timeOffset = 500;
        assertEquals(7500, item.getCurrentTime());
        stream.renderContext.timerVersion++;
        assertEquals(7000, item.getCurrentTime());
        assertEquals(0, item.timeOffset);
    }

    @Test
    public void flingItemCrossesTheScreenInItsDuration() {
        DanmakuDisplayer displayer = new DanmakuDisplayer();
        // Drawing on a 400 by 200 bitmap gives the displayer the width that the positions below
        // are measured against.
        displayer.drawLayer(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        StreamState stream = new StreamState();
        LeftToRightDanmaku item = item(1000, "hello");
        stream.addItem(item);
        // Before measure the item has no border points.
        assertNull(item.getBorderPoints(displayer, 2000));
        item.measure(displayer, false);
        assertTrue(item.width > 0 && item.height > 0);

        stream.timer.update(3000);
        item.layout(displayer, 0, 40);
        assertTrue(item.isLive());
        // At 3000, two seconds into the 4000 crossing, the item's centre is at 200, half the
        // 400-pixel width.
        assertEquals(200, item.x + item.width / 2, 0.01);
        stream.timer.update(4000);
        item.layout(displayer, 0, 80);
        // The second layout passes 80, yet y stays at the 40 given first, so a live item keeps its
        // row.
        assertEquals(40, item.y, 0);
        // At 4000, three quarters in, x equals (400 + width) * 3 / 4 - width: the item travels 400
        // + width pixels, starting fully off the left edge.
        assertEquals((400 + item.width) * 3 / 4 - item.width, item.x, 0.01);
        assertEquals(400, item.getBorderPoints(displayer, 6000)[0], 0);
        stream.timer.update(5000);
        item.layout(displayer, 0, 80);
        // At 5000 the 4000 crossing is over, so the item is no longer live.
        assertFalse(item.isLive());
    }

    @Test
    public void visitorsEvictRecycleAndCollectItems() {
        StreamState stream = new StreamState();
        LeftToRightDanmaku first = item(1000, "a"), shown = item(2000, "b"), last = item(3000, "c");
        for (LeftToRightDanmaku item : new LeftToRightDanmaku[] {first, shown, last}) {
            stream.addItem(item);
            // Each item takes 10 * 2 = 20 of the window, which is why the window drops from 100 to
            // 80 and then to 60 as items are released.
            item.width = 10;
            item.height = 2;
            item.renderer = new ReusableNode();
        }
        stream.timer.update(4000);
        // Marking shown as drawn in the current draw version, with shownFlag 1, makes it the item
        // that the eviction check removes.
        shown.lastDrawId = stream.renderContext.drawVersion;
        shown.shownFlag = 1;
        SlidingWindow.WindowState window = new SlidingWindow.WindowState();
        window.currentSize = 100;
        window.maxSize = 100;

        SortedTaskQueue queue = stream.items;
        // With true as its third argument the check removes nothing; with false it removes shown,
        // clears its renderer and gives its 20 back, so the window goes to 80.
        queue.iterate(new ItemEvictionCheck(window, 10, true));
        assertEquals(3, queue.count());
        queue.iterate(new ItemEvictionCheck(window, 10, false));
        assertEquals(2, queue.count());
        assertFalse(queue.removeItem(shown));
        assertNull(shown.renderer);
        assertEquals(80, window.currentSize);

        // At 5500 the item at 1000 is past its window, which ended at 5000, while last at 3000
        // runs until 7000; the resolver drops first, clears its renderer and the window falls to
        // 60.
        stream.timer.update(5500);
        queue.iterate(new ItemTypeResolver(window));
        assertSame(last, queue.firstItem());
        assertNull(first.renderer);
        assertEquals(60, window.currentSize);

        last.setVisible(true);
        first.setVisible(true);
        SortedTaskQueue active = new SortedTaskQueue();
        // Both items are visible, but only last is collected into active, because first is past
        // its end at 5500.
        new SortedTaskQueue(java.util.Arrays.asList(first, last)).iterate(new ActiveItemVisitor(stream, active));
        assertEquals(1, active.count());
        assertSame(last, active.firstItem());
    }

    @Test
    public void clearingAnEmptyRectangleDrawsNothing() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // A rectangle of zero width (left and right both 5) clears nothing.
        ClearCanvasHelper.clearRect(canvas, new RectF(5, 5, 5, 15));
        assertEquals(Color.RED, bitmap.getPixel(5, 10));
        // clearRect clears only inside the rectangle, so (15, 15) stays red until clearCanvas
        // clears the whole bitmap.
        ClearCanvasHelper.clearRect(canvas, new RectF(0, 0, 10, 10));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
        assertEquals(Color.RED, bitmap.getPixel(15, 15));
        ClearCanvasHelper.clearCanvas(canvas);
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(15, 15));
    }

    @Test
    public void danmakuViewDrawsItemsAfterStart() {
        DanmakuView view = new DanmakuView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 200);
        // The view counts as prepared only once items have been added.
        assertFalse(view.isPrepared());
        LeftToRightDanmaku first = item(1000, "first"), second = item(2500, "second"), later = item(9000, "later");
        for (LeftToRightDanmaku item : new LeftToRightDanmaku[] {first, second, later}) {
            view.addDanmaku(item);
        }
        assertTrue(view.isPrepared());

        // At 3000 the items at 1000 and 2500 fall inside their 4000 window and are drawn; the one
        // at 9000 is not yet due.
        view.start(3000, true);
        assertEquals(View.VISIBLE, view.getVisibility());
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertTrue(first.isShown());
        assertTrue(second.isShown());
        assertFalse(later.isShown());
        // The two shown items are placed on different rows.
        assertTrue(first.y != second.y);
        int[] pixels = new int[400 * 200];
        bitmap.getPixels(pixels, 0, 400, 0, 0, 400, 200);
        int painted = 0;
        for (int pixel : pixels) {
            painted += Color.alpha(pixel) > 0 ? 1 : 0;
        }
        // More than 100 pixels with some alpha show that text was really painted, not just
        // positioned.
        assertTrue(painted > 100);

        // Starting with false hides the view as INVISIBLE, not GONE.
        view.start(3000, false);
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
