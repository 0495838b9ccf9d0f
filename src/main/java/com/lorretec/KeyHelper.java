package com.lorretec;

/** Names the preference keys that the player keeps per video. */
public final class KeyHelper {
    private KeyHelper() {
    }

    /** The key of the saved play position of the video and episode that progressKey names. */
    public static String buildKey(String progressKey) {
        return "progress_" + progressKey;
    }
}
