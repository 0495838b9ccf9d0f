package com.lorretec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the fields of an M3U #EXTINF line. */
public final class LiveParser {
    /** The group-title="..." attribute. */
    public static final Pattern GROUP_PATTERN = Pattern.compile("group-title=\"(.*?)\"");
    /** The channel name: what follows the last comma. */
    public static final Pattern NAME_PATTERN = Pattern.compile(".*,(.+?)$");

    private LiveParser() {
    }

    /** The pattern's first group in line, trimmed; empty when it does not match. */
    public static String extract(String line, Pattern pattern) {
        Matcher matcher = pattern.matcher(line);
        return matcher.find() ? matcher.group(1).trim() : "";
    }
}
