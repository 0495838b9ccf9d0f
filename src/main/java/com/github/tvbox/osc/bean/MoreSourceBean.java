package com.github.tvbox.osc.bean;

/** An entry of a store house: a named API config address. */
public class MoreSourceBean {
    private String sourceName;
    private String sourceUrl;

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
