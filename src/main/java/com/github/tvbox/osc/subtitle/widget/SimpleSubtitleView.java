package com.github.tvbox.osc.subtitle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.media3.extractor.text.SubtitleParser;

import com.blankj.utilcode.util.FileIOUtils;
import com.lorretec.SubtitleCue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

        /** Reads the lines of a subtitle file (srt, vtt, else ass/ssa) with media3's parsers. */
        public void load(File file) throws IOException {
            String name = file.getName().toLowerCase(Locale.ROOT);
            Format format = new Format.Builder().setSampleMimeType(name.endsWith(".srt") ? MimeTypes.APPLICATION_SUBRIP
                    : name.endsWith(".vtt") ? MimeTypes.TEXT_VTT : MimeTypes.TEXT_SSA).build();
            byte[] data = FileIOUtils.readFile2BytesByStream(file);
            if (data == null) {
                throw new IOException("can't read " + file);
            }
            // Read whole before the lines in use give way: a file that reads as no lines is not loaded.
            List<SubtitleCue> read = new ArrayList<>();
            new DefaultSubtitleParserFactory().create(format).parse(data, SubtitleParser.OutputOptions.allCues(), timed -> {
                SubtitleCue cue = new SubtitleCue();
                StringBuilder text = new StringBuilder();
                for (Cue line : timed.cues) {
                    text.append(text.length() > 0 ? "\n" : "").append(line.text);
                }
                cue.content = text.toString();
                cue.start = timed.startTimeUs / 1000;
                cue.end = timed.endTimeUs == C.TIME_UNSET ? Long.MAX_VALUE : timed.endTimeUs / 1000;
                read.add(cue);
            });
            if (read.isEmpty()) {
                throw new IOException("no subtitle lines in " + file);
            }
            cues.clear();
            cues.addAll(read);
        }

        /** The line shown at position (ms), or null. */
        public SubtitleCue cueAt(long position) {
            for (SubtitleCue cue : cues) {
                if (cue.start <= position && position < cue.end) {
                    return cue;
                }
            }
            return null;
        }

        public void destroy() {
            cues.clear();
        }
    }
}
