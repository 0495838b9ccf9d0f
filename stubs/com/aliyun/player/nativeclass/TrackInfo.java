package com.aliyun.player.nativeclass;

/** Stand-in for the Aliyun player SDK's track description (not served): the fields the app reads. */
public class TrackInfo {
    public int index;
    public String description;
    public String audioLang;
}
