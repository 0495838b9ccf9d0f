package com.github.tvbox.osc.bean;

/** A video site of the API config: type 1 is a plain JSON video API at api; others are spider sites. */
public class SourceBean {
    private String key;
    private String name;
    private String api;
    private int type;
    private int searchable = 1;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getApi() {
        return api;
    }

    public int getType() {
        return type;
    }

    public boolean isSearchable() {
        return searchable != 0;
    }
}
