/*
 * Calls three small home-screen helpers directly. Removing a watermark view from the content frame
 * clears WaterOverlays and stores a flag in prefs. The spacing decoration sets only the left and
 * right offsets. The keyboard detector reports a layout only when the measured height changes.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.jessyan.autosize.utils.AutoSizeUtils;

/** The settings part's small pieces, from their own calls. */
@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {

    @Test
    public void watermarkIsRemovedFromTheScreensAndRemembered() {
        HomeActivity home = Screens.home();
        ViewGroup content = home.findViewById(android.R.id.content);
        View water = new View(home);
        water.setTag("water");
        content.addView(water);
        int before = content.getChildCount();
        // The runnable works on this overlay, so it must be set before run().
        WaterOverlays.overlay = water;
        // The stored flag key is the first prefix plus the name: "water_" + "hidden" gives
        // "water_hidden", which is checked below.
        new RemoveWaterViewsRunnable(new WaterHolder(new String[]{"water_", "x"}, "hidden")).run();
        assertEquals(before - 1, content.getChildCount());
        assertNull(WaterOverlays.getOverlay());
        assertTrue(PrefsUtils.getBoolean("water_hidden", false));
    }

    @Test
    public void listItemsAreSpacedFiveUnitsLeftAndRight() {
        HomeActivity home = Screens.home();
        // Top 7 and bottom 9 must survive; only left and right become mm2px(5).
        Rect offsets = new Rect(0, 7, 0, 9);
        new SpacingDecoration(new BaseDialog(home)).getItemOffsets(offsets, new View(home), new RecyclerView(home), new RecyclerView.State());
        int five = AutoSizeUtils.mm2px(home, 5);
        assertEquals(new Rect(five, 7, five, 9), offsets);
    }

    @Test
    public void keyboardHeightChangeIsReportedOnce() {
        HomeActivity home = Screens.home();
        View decor = home.getWindow().getDecorView();
        int[] reports = {0};
        boolean[] shown = {true};
        KeyboardVisibilityDetector detector = new KeyboardVisibilityDetector(decor, (rect, visible) -> {
            reports[0]++;
            shown[0] = visible;
        });
        // The first layout sets the baseline height; whether it reports is not asserted, only
        // recorded.
        detector.onGlobalLayout();
        int seen = reports[0];
        int height = detector.lastHeight;
        // An unchanged layout must not report again.
        detector.onGlobalLayout();
        assertEquals(seen, reports[0]);
        // Growing the content rect's bottom by 200 raises the measured height by 200, which is
        // reported once with visible false.
        detector.contentRect.bottom += 200;
        detector.onGlobalLayout();
        assertEquals(seen + 1, reports[0]);
        assertEquals(height + 200, detector.lastHeight);
        assertEquals(false, shown[0]);
    }
}
