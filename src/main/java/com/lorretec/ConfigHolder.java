package com.lorretec;

/**
 * Holds the single Incomplete passed at construction, and it is never reassigned.
 */
public final class ConfigHolder {

    public final Incomplete sessionHost;

    public ConfigHolder(Incomplete sessionHost) {
        this.sessionHost = sessionHost;
    }
}
