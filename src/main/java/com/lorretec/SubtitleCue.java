package com.lorretec;

/** One subtitle line as text; an external subtitle's line shows from start to end (ms). */
public class SubtitleCue {
    public String content;
    public long start;
    public long end;
}
