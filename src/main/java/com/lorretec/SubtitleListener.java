package com.lorretec;

import androidx.media3.common.text.Cue;

import java.util.List;

/** Hears the subtitles the player reaches: plain text, or cues that need the cue view (images). */
public interface SubtitleListener {
    void onSubtitleText(String subtitle);

    void onSubtitleCues(List<Cue> cues);
}
