/*
 * Builds a real HomeActivity under Robolectric to own an anonymous BasePopupWindow. It marks a
 * show as pending on that popup.
 */
package razerdp.basepopup;

import static org.junit.Assert.assertFalse;

import android.view.View;

import com.github.tvbox.osc.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The popup's one-shot attach listener clears the pending show and leaves the anchor. */
@RunWith(RobolectricTestRunner.class)
public class PopupAttachListenerTest {

    @Test
    public void detachClearsThePendingShow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BasePopupWindow popup = new BasePopupWindow(home) {
        };
        popup.pendingPopupWindow = true;
        View anchor = new View(home);
        PopupAttachListener listener = new PopupAttachListener(popup, anchor, false);
        anchor.addOnAttachStateChangeListener(listener);
        // The anchor was never attached to a window; calling the callback directly tests the
        // detach handling alone.
        listener.onViewDetachedFromWindow(anchor);
        assertFalse(popup.pendingPopupWindow);
    }
}
