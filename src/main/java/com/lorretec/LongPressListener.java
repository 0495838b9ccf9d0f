/*
 * Shared long-press handler that turns on a stored setting, posts an event with code 25 on the
 * default bus, and consumes the press.
 */
package com.lorretec;

import android.view.View;
import org.greenrobot.eventbus.EventBus;

public final class LongPressListener implements View.OnLongClickListener {
    public static final LongPressListener INSTANCE = new LongPressListener();

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ConfigStore.INSTANCE.setEnabled(true);
        EventBus.getDefault().post(new Event(25));
        return true;
    }
}
