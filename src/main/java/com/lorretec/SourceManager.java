package com.lorretec;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.SourceBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/** Holds the sites of the loaded API config. */
public class SourceManager {

    private static SourceManager instance;

    public final LinkedHashMap<String, SourceBean> sourceBeanList = new LinkedHashMap<>();
    private final HashMap<String, Spider> spiders = new HashMap<>();

    public static SourceManager get() {
        if (instance == null) {
            instance = new SourceManager();
        }
        return instance;
    }

    /** Drops the loaded config, so the next start loads it again. */
    public static void release() {
        instance = null;
    }

    public SourceBean getSource(String key) {
        return key == null ? null : sourceBeanList.get(key);
    }

    /** The spider of a site (sites whose code runs in a spider: see stubs/). */
    public Spider getCSP(SourceBean sourceBean) {
        return spiders.computeIfAbsent(sourceBean.getKey(), key -> new Spider());
    }

    public List<SourceBean> getSourceBeanList() {
        return new ArrayList<>(sourceBeanList.values());
    }

    // ---- live TV ----

    /** The URL of the live channel list: that of the API config's lives, set when the config loads. */
    public String liveUrl = "";
    private final List<LiveChannelGroup> liveChannelGroupList = new ArrayList<>();

    /**
     * Loads live groups given as [{group, channels: [{name, urls}]}]. A group named "name_password"
     * is locked with that password. When any group is given, the saved favourites group comes
     * first; with none the list stays empty.
     */
    public void loadLives(JsonArray groups) {
        liveChannelGroupList.clear();
        for (JsonElement element : groups) {
            JsonObject groupObject = element.getAsJsonObject();
            String[] title = groupObject.get("group").getAsString().split("_", 2);
            LiveChannelGroup group = new LiveChannelGroup();
            group.setGroupIndex(liveChannelGroupList.size() + 1);
            group.setGroupName(title[0]);
            group.setGroupPassword(title.length > 1 ? title[1] : "");
            for (JsonElement channelElement : groupObject.getAsJsonArray("channels")) {
                JsonObject channelObject = channelElement.getAsJsonObject();
                LiveChannelItem channel = new LiveChannelItem();
                channel.setChannelName(channelObject.get("name").getAsString());
                channel.setChannelIndex(group.getLiveChannels().size());
                channel.setChannelNum(group.getLiveChannels().size() + 1);
                for (JsonElement url : channelObject.getAsJsonArray("urls")) {
                    channel.getChannelUrls().add(url.getAsString());
                }
                group.getLiveChannels().add(channel);
            }
            liveChannelGroupList.add(group);
        }
        if (!liveChannelGroupList.isEmpty()) {
            LiveChannelGroup collected = AppUtils.getCachedObject("live_chanele_collectd", LiveChannelGroup.class);
            collected = collected == null ? new LiveChannelGroup() : collected;
            collected.setGroupName("收藏频道");
            collected.isCollected = true;
            liveChannelGroupList.add(0, collected);
        }
    }

    /** The groups of the last loadLives, as a new list. */
    public List<LiveChannelGroup> getChannelGroupList() {
        return new ArrayList<>(liveChannelGroupList);
    }
}
