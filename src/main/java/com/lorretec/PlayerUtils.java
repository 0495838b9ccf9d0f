package com.lorretec;

import android.content.Context;
import android.content.Intent;

import com.github.tvbox.osc.ui.activity.HomeActivity;

/** Player-side helpers. */
public final class PlayerUtils {
    private PlayerUtils() {
    }

    /**
     * Opens the home screen afresh, so that it loads the sources again from the current line.
     * newTask lets a context that is no activity start it; clearTop closes the screens above it.
     */
    public static void reload(Context context, boolean newTask, boolean clearTop) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags((newTask ? Intent.FLAG_ACTIVITY_NEW_TASK : 0) | (clearTop ? Intent.FLAG_ACTIVITY_CLEAR_TOP : 0));
        context.startActivity(intent);
    }
}
