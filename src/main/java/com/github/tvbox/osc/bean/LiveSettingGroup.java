package com.github.tvbox.osc.bean;

/** A row of the live settings panel: its index and its name. */
public class LiveSettingGroup {
    private final int groupIndex;
    private final String groupName;

    public LiveSettingGroup(int groupIndex, String groupName) {
        this.groupIndex = groupIndex;
        this.groupName = groupName;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getGroupName() {
        return groupName;
    }
}
