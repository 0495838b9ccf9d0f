package com.github.tvbox.osc.bean;

/** A parse service: its name and the address that an episode's address is appended to. */
public class ParseBean {
    public String name;
    public String url;
}
