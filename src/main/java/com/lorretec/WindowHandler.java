package com.lorretec;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of a window's work; messages are sent only while it runs and is enabled.
 */
public class WindowHandler extends Handler {
    public boolean running;
    public boolean enabled;

    public WindowHandler(Looper looper) {
        super(looper);
    }
}
