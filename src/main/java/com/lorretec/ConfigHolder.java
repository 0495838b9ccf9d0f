package com.lorretec;

/**
 * Holds the single Incomplete passed at construction, and it is never reassigned.
 */
public final class ConfigHolder {

    public final Incomplete state;

    public ConfigHolder(Incomplete state) {
        this.state = state;
    }
}
