/*
 * Routes subtitle output to the play activity's controller. Plain text goes to subtitleView and
 * cue lists to cueSubtitleView, both only while subtitleView is enabled. Both paths share one hide
 * runnable on the activity's handler, so subtitles hide 8 seconds after the latest update.
 */
package com.lorretec;

import android.view.View;

import androidx.media3.common.text.Cue;

import com.github.tvbox.osc.player.controller.VodController;
import com.github.tvbox.osc.ui.activity.PlayActivity;

import java.util.List;

public class PlayerSubtitleListener implements SubtitleListener {
    public final PlayActivity activity;

    public PlayerSubtitleListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubtitleText(String subtitle) {
        if (activity.vodController.subtitleView.enabled) {
            SubtitleCue cue = new SubtitleCue();
            cue.content = subtitle;
            activity.vodController.subtitleView.showSubtitle(cue);
            // The text path passes true and the cue path passes false to the same style call.
            activity.vodController.setSubTitleStyle(true);
            // Removing first keeps only one pending hide, so each new subtitle pushes the hide
            // back to 8000 ms after it.
            activity.handler.removeCallbacks(activity.hideSubtitleRunnable);
            activity.handler.postDelayed(activity.hideSubtitleRunnable, 8000);
        }
    }

    @Override
    public void onSubtitleCues(List<Cue> cues) {
        VodController controller = activity.vodController;
        // The text view's enabled flag gates cues as well.
        if (controller.subtitleView.enabled) {
            controller.cueSubtitleView.setVisibility(View.VISIBLE);
            activity.vodController.cueSubtitleView.setCues(cues);
            activity.vodController.setSubTitleStyle(false);
            activity.handler.removeCallbacks(activity.hideSubtitleRunnable);
            activity.handler.postDelayed(activity.hideSubtitleRunnable, 8000);
        }
    }
}
