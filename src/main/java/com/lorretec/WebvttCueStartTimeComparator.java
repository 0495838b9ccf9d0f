/*
 * Orders WebVTT cues by start time in microseconds, earliest first; the shared INSTANCE holds no
 * state.
 */
package com.lorretec;

import androidx.media3.extractor.text.webvtt.WebvttCueInfo;

import java.util.Comparator;

/**
 * 开始时间比较器
 */
public final class WebvttCueStartTimeComparator implements Comparator<WebvttCueInfo> {
    /**
     * 静态常量
     */
    public static final WebvttCueStartTimeComparator INSTANCE = new WebvttCueStartTimeComparator();

    /**
     * 通过字幕开始时间排序
     */
    @Override
    public final int compare(WebvttCueInfo webvttCueInfo, WebvttCueInfo webvttCueInfo2) {
        // Long.compare avoids subtraction overflow; e.g. 1000 against 2000 is negative, and equal
        // times give 0.
        return Long.compare(webvttCueInfo.startTimeUs, webvttCueInfo2.startTimeUs);
    }
}
