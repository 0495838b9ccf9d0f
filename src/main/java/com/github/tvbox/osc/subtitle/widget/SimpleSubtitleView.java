package com.github.tvbox.osc.subtitle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lorretec.SubtitleCue;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current subtitle line as text over the video. enabled turns it on; hasSubtitles tells
 * whether the media has subtitle tracks; isInternal whether they come from the media itself rather
 * than from an external subtitle held in subtitleEngine.
 */
public class SimpleSubtitleView extends TextView {
    public boolean enabled = true;
    public boolean hasSubtitles;
    public boolean isInternal;
    public final SubtitleEngine subtitleEngine = new SubtitleEngine();

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setShadowLayer(2, 1, 1, Color.BLACK);
    }

    public void showSubtitle(SubtitleCue cue) {
        setText(cue.content);
    }

    public void clear() {
        setText("");
    }

    /** The lines of an external subtitle; destroy drops them when the media's own track is used. */
    public static class SubtitleEngine {
        public final List<SubtitleCue> cues = new ArrayList<>();

        public void destroy() {
            cues.clear();
        }
    }
}
