/*
 * Records where a show's ending starts, for a playback shortcut dialog. A click reads the player's
 * position and duration and rejects positions before two thirds of the duration. Otherwise it
 * stores the remaining whole seconds in the dialog's JSON under "et", copies that into endTime and
 * refreshes the ending label.
 */
package com.lorretec;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import xyz.doikki.videoplayer.controller.MediaPlayerControl;

public final class EndSkipClickListener implements View.OnClickListener {
    public final PlayShortcutDialog dialog;

    public EndSkipClickListener(PlayShortcutDialog playShortcutDialog) {
        this.dialog = playShortcutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            PlayShortcutDialog playShortcutDialog = this.dialog;
            MediaPlayerControl player = playShortcutDialog.controller.player;
            // With no player, checkNotNull throws a NullPointerException, which the catch rethrows
            // unchanged.
            Long position = player != null ? player.getCurrentPosition() : null;
            Intrinsics.checkNotNull(position);
            long longValue = position.longValue();
            long duration = playShortcutDialog.controller.player.getDuration();
            // With a duration of 90000 ms the threshold is 60000, so a position of 50000 only
            // shows the toast and changes nothing.
            if (longValue < (duration * 2) / 3) {
                ToastUtils.showShort("触发误操作，当前一定不是片尾的合理时间");
                return;
            }
            JSONObject jSONObject = playShortcutDialog.shortcutJson;
            if (jSONObject != null) {
                // The remaining milliseconds are narrowed to int and then divided: 90000 - 75500 =
                // 14500 gives 14.
                jSONObject.put("et", (((int) (duration - longValue)) / 1000));
            }
            JSONObject jSONObject2 = playShortcutDialog.shortcutJson;
            // endTime stays null when the dialog has no JSON, and the label is still refreshed.
            playShortcutDialog.endTime = jSONObject2 != null ? Integer.valueOf(jSONObject2.getInt("et")) : null;
            playShortcutDialog.updateEndingLabel(true);
        } catch (Throwable th) {
            // Lets checked exceptions such as JSONException leave onClick, which cannot declare
            // them.
            throw sneakyThrow(th);
        }
    }

    // 不声明地重新抛出受检异常（如 JSONException）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
