package razerdp.basepopup;

import android.view.View;

import razerdp.basepopup.BasePopupWindow;

/**
 * A one-shot listener: both callbacks clear popupWindow.pendingPopupWindow and unregister it.
 */
public class PopupAttachListener implements View.OnAttachStateChangeListener {
    /**
     * The popup that tryToShowPopup is called on once the watched view attaches.
     */
    public final BasePopupWindow popupWindow;
    public final View anchor;
    /**
     * Passed unchanged to tryToShowPopup along with anchor, once the view attaches.
     */
    public final boolean autoShow;

    public PopupAttachListener(BasePopupWindow popupWindow, View anchor, boolean autoShow) {
        this.popupWindow = popupWindow;
        this.anchor = anchor;
        this.autoShow = autoShow;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        popupWindow.pendingPopupWindow = false;
        // Unregistering before posting means a later re-attach of the same view queues no second
        // show.
        view.removeOnAttachStateChangeListener(this);
        // Posting defers showing until after the current attach pass completes.
        view.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.tryToShowPopup(anchor, autoShow);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Detaching before any attach just drops the pending state. Nothing is posted, so no show
        // happens through this listener.
        popupWindow.pendingPopupWindow = false;
        view.removeOnAttachStateChangeListener(this);
    }
}
