package com.lorretec;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A long press on the ending label clears the ending ("et" and the dialog's endTime), the way a
 * long press on the opening label clears the opening.
 */
public final class EndingLabelLongClickListener implements View.OnLongClickListener {
    public final PlayShortcutDialog dialog;

    public EndingLabelLongClickListener(PlayShortcutDialog playShortcutDialog) {
        this.dialog = playShortcutDialog;
    }

    @Override
    public boolean onLongClick(View view) {
        JSONObject json = dialog.shortcutJson;
        if (json != null) {
            try {
                json.put("et", 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        dialog.endTime = 0;
        dialog.updateEndingLabel(true);
        return true;
    }
}
