package com.lorretec;

/** One subtitle line as text. */
public class SubtitleCue {
    public String content;
}
