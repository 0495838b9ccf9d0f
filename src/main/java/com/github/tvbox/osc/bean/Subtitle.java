package com.github.tvbox.osc.bean;

/** A subtitle search result: its name and whether it is a zip archive. */
public class Subtitle {
    private final String name;
    private final boolean isZip;

    public Subtitle(String name, boolean isZip) {
        this.name = name;
        this.isZip = isZip;
    }

    public String getName() {
        return name;
    }

    public boolean getIsZip() {
        return isZip;
    }
}
