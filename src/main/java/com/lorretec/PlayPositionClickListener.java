package com.lorretec;

import android.view.View;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class PlayPositionClickListener implements View.OnClickListener {
    public final PlayShortcutDialog owner;

    public PlayPositionClickListener(PlayShortcutDialog playShortcutDialog) {
        this.owner = playShortcutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            PlayShortcutDialog dialog = this.owner;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
            JSONObject info = dialog.playInfo;
            if (info != null) {
                PlaybackPlayer player = dialog.playerHolder.player;
                // Store the current position in seconds
                info.put("st", (player != null ? (int) player.getCurrentPosition() : 0) / 1000);
            }
            JSONObject info1 = dialog.playInfo;
            // "st" was just written whenever info exists, so getInt finds it; no info gives null.
            dialog.startSeconds = info1 != null ? Integer.valueOf(info1.getInt("st")) : null;
            dialog.updatePlayback(true);
        } catch (Throwable undeclared) {
            // Rethrows the original throwable, so checked exceptions such as JSONException leave
            // onClick unwrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable be thrown without a declaration.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
