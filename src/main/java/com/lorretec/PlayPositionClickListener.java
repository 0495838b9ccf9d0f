/*
 * Click handler that stores the player's current position, in whole seconds, under "st" in the
 * shortcut dialog's JSON. It then copies that value into the dialog's startTime and refreshes the
 * opening label.
 */
package com.lorretec;

import android.view.View;

import org.json.JSONObject;
import xyz.doikki.videoplayer.controller.MediaPlayerControl;

public final class PlayPositionClickListener implements View.OnClickListener {
    public final PlayShortcutDialog owner;

    public PlayPositionClickListener(PlayShortcutDialog playShortcutDialog) {
        this.owner = playShortcutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            PlayShortcutDialog dialog = this.owner;
            JSONObject info = dialog.shortcutJson;
            if (info != null) {
                MediaPlayerControl player = dialog.controller.player;
                // Store the current position in seconds
                info.put("st", (player != null ? (int) player.getCurrentPosition() : 0) / 1000);
            }
            JSONObject info1 = dialog.shortcutJson;
            // With no JSON, startTime becomes null. getInt can throw a JSONException, which the
            // catch passes on unchecked through rethrow.
            dialog.startTime = info1 != null ? Integer.valueOf(info1.getInt("st")) : null;
            dialog.updateOpeningLabel(true);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The generic throw lets a checked exception escape without being declared. The
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
