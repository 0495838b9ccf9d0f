package com.github.tvbox.osc.bean;

/** A video site of the API config. */
public class SourceBean {
    private String key;
    private String name;
    private int searchable = 1;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isSearchable() {
        return searchable != 0;
    }
}
