package com.lorretec;

/** Flags of the API config: enabled once a long press turns it on, updated after a token change. */
public final class ConfigStore {
    public static final ConfigStore INSTANCE = new ConfigStore();

    public boolean enabled;
    public boolean updated;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
