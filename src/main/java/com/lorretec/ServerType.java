package com.lorretec;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Kinds of storage drive, and which files a drive lists as playable media. */
public final class ServerType {

    /** Stored by ordinal (VodStorage.saveConfig): the order must not change. */
    public enum ConfigType {
        LOCAL, WEBDAV, ALISTWEB
    }

    public static final List<String> MEDIA_TYPES = Arrays.asList(
            "mp4", "mkv", "avi", "flv", "ts", "m3u8", "rmvb", "wmv", "mov", "mpg", "mpeg", "webm", "iso");

    /** fileType is a file's extension, as the drive list shows it; case does not matter. */
    public static boolean isMediaFile(String fileType) {
        return fileType != null && MEDIA_TYPES.contains(fileType.toLowerCase(Locale.ROOT));
    }
}
