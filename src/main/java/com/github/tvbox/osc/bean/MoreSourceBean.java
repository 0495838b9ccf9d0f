package com.github.tvbox.osc.bean;

/** An entry of a store house: a named API config address. */
public class MoreSourceBean {
    private String sourceName;
    private String sourceUrl;
    /** Whether the entry came from a server rather than from the user. */
    private boolean isServer;

    public MoreSourceBean() {
    }

    public MoreSourceBean(String sourceName, String sourceUrl) {
        this.sourceName = sourceName;
        this.sourceUrl = sourceUrl;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public boolean isServer() {
        return isServer;
    }
}
