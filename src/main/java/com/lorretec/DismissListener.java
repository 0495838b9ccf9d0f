/*
 * Dismiss listener that unregisters the detail menu from the default EventBus, so the menu stops
 * receiving posted events once its dialog closes.
 */
package com.lorretec;

import android.content.DialogInterface;
import org.greenrobot.eventbus.EventBus;

public class DismissListener implements DialogInterface.OnDismissListener {

    public final DetailMenuDialog menu;

    public DismissListener(DetailMenuDialog dialog) {
        this.menu = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(menu);
    }
}
