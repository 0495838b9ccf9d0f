/*
 * Exercises the app-wide helpers under Robolectric: QR bitmap rendering, list and object reads
 * from preferences written through PrefsUtils, temporary click blocking timed on the main looper,
 * visibility toggles, and default values for empty input.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.HomeTabBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The shared helpers other parts call: QR codes, the preference-backed object cache, views. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Native graphics mode makes the bitmap hold real pixels, which the colour scan below depends
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeHasTheAskedSizeWithDarkAndLightModules() {
        Bitmap qr = AppUtils.createQrCode("http://127.0.0.1:9978/", 120, 90);
        assertEquals(120, qr.getWidth());
        assertEquals(90, qr.getHeight());
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                colours.add(qr.getPixel(x, y));
            }
        }
        // Both colours must occur and no other value may appear, so the whole 120 by 90 area is
        // drawn in pure black and white.
        assertEquals(new HashSet<>(Arrays.asList(Color.BLACK, Color.WHITE)), colours);
    }

    @Test
    public void cachedObjectsReadBackWhatWasStored() {
        // Nothing has been stored yet at this point, so the missing keys must give an empty list
        // and null rather than an exception.
        assertTrue(AppUtils.getCachedObjectList("home_tab_list", HomeTabBean.class).isEmpty());
        assertNull(AppUtils.getCachedObject("home_tab", HomeTabBean.class));
        ArrayList<HomeTabBean> tabs = HomeTabs.createDefaultTabs();
        PrefsUtils.put("home_tab_list", tabs);
        PrefsUtils.putObject("home_tab", tabs.get(3));
        List<HomeTabBean> back = AppUtils.getCachedObjectList("home_tab_list", HomeTabBean.class);
        // The nine default tabs come back in order: index 2 is search, and the single object
        // stored from index 3 reads back as config.
        assertEquals(9, back.size());
        assertEquals("search", back.get(2).tabId);
        assertEquals("config", AppUtils.getCachedObject("home_tab", HomeTabBean.class).tabId);
    }

    @Test
    public void clickIsDisabledForHalfASecond() {
        View view = new View(App.getInstance());
        view.setClickable(true);
        AppUtils.disableClickTemporarily(view);
        assertFalse(view.isClickable());
        // After 499 ms the view is still blocked, and one more millisecond restores it, so
        // re-enabling happens at exactly 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(view.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(view.isClickable());
    }

    @Test
    public void viewsAreHiddenAndShownAndNullIsIgnored() {
        View view = new View(App.getInstance());
        // A null view must be accepted without throwing.
        AppUtils.hideView(null);
        AppUtils.hideView(view);
        assertEquals(View.GONE, view.getVisibility());
        AppUtils.showView(view);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void defaultsAreGivenForEmptyIterablesAndWithoutP2pEngine() {
        assertEquals("none", AppUtils.getFirstElement(Collections.<String>emptyList(), "none"));
        assertEquals("none", AppUtils.getLastOrNull(Collections.<String>emptyList(), "none"));
        assertEquals("c", AppUtils.getLastOrNull(Arrays.asList("a", "b", "c"), "none"));
        // The percent-encoded address is expected to give an empty string.
        assertEquals("", AppUtils.startP2pProxy("ftp%3A%2F%2Fhost%2Ffile.mkv"));
    }
}
