package com.github.tvbox.osc.bean;

import java.util.ArrayList;

/**
 * A group of live channels. Group 0 of a list is the favourites group (isCollected); a group with a
 * password is locked until that password is entered.
 */
public class LiveChannelGroup {
    private int groupIndex;
    private String groupName;
    private String groupPassword = "";
    private ArrayList<LiveChannelItem> liveChannels = new ArrayList<>();
    public boolean isCollected;

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPassword() {
        return groupPassword;
    }

    public void setGroupPassword(String groupPassword) {
        this.groupPassword = groupPassword;
    }

    public ArrayList<LiveChannelItem> getLiveChannels() {
        return liveChannels;
    }
}
