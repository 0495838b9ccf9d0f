package com.lorretec;

/** Names the preference that records a removed watermark: its first prefix plus the suffix. */
public final class WaterHolder {
    private final String[] prefixes;
    public final String suffix;

    public WaterHolder(String[] prefixes, String suffix) {
        this.prefixes = prefixes;
        this.suffix = suffix;
    }

    public String[] getPrefixes() {
        return prefixes;
    }
}
