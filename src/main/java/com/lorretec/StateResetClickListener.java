/*
 * Long-press handler that resets a shortcut dialog's start time to zero, both in its JSON record
 * when present and in its field, then refreshes the opening label.
 */
package com.lorretec;

import android.view.View;

import org.json.JSONObject;

public final class StateResetClickListener implements View.OnLongClickListener {

    public final PlayShortcutDialog dialog;

    public StateResetClickListener(PlayShortcutDialog playShortcutDialog) {
        this.dialog = playShortcutDialog;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        try {
            JSONObject shortcutJson = dialog.shortcutJson;
            if (shortcutJson != null) {
                shortcutJson.put("st", 0);
            }
            dialog.startTime = 0;
            dialog.updateOpeningLabel(true);
            return true;
        } catch (Throwable throwable) {
            // Any throwable, including a checked JSONException from put, is rethrown unchanged
            // without being wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thr) throws T {
        throw (T) thr;
    }
}
