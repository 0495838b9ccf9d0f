package com.lorretec;

/**
 * Holds the single SessionHost passed at construction, and it is never reassigned.
 */
public final class ConfigHolder {

    public final SessionHost sessionHost;

    public ConfigHolder(SessionHost sessionHost) {
        this.sessionHost = sessionHost;
    }
}
