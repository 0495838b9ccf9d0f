package com.github.tvbox.osc.bean;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A live channel: its place in its group (index from 0, number from 1), its name and its URLs,
 * one per source; sourceIndex picks the URL that plays. Two channels are equal
 * when their names are, so a favourite copy stands for the channel it was made from.
 */
public class LiveChannelItem implements Cloneable {
    private int channelIndex;
    private int channelNum;
    private String channelName;
    private ArrayList<String> channelUrls = new ArrayList<>();
    private ArrayList<String> channelSourceNames = new ArrayList<>();
    public int sourceIndex;
    public boolean isCollected;

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ArrayList<String> getChannelUrls() {
        return channelUrls;
    }

    public void setChannelUrls(ArrayList<String> channelUrls) {
        this.channelUrls = channelUrls;
    }

    public void setChannelSourceNames(ArrayList<String> channelSourceNames) {
        this.channelSourceNames = channelSourceNames;
    }

    /** The URL of the selected source. */
    public String getUrl() {
        return channelUrls.get(sourceIndex);
    }

    /** A channel whose URL names an ext protocol (mitv://...), which a spider resolves. */
    public boolean isMiGoo() {
        return getUrl().startsWith("mitv");
    }

    @Override
    public LiveChannelItem clone() {
        try {
            return (LiveChannelItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LiveChannelItem && Objects.equals(channelName, ((LiveChannelItem) o).channelName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(channelName);
    }
}
