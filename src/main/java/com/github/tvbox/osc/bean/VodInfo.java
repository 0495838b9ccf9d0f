package com.github.tvbox.osc.bean;

/** A video as the app keeps it: its source, id and name. */
public class VodInfo {
    public String sourceKey;
    public String id;
    public String name;
}
