package com.lorretec;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.MoreSourceBean;
import com.github.tvbox.osc.bean.ParseBean;
import com.github.tvbox.osc.bean.SourceBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Holds the API config the user set (api_url): its sites, the home site, the live channel list's
 * address, and the host rules of UrlPatternFilter.
 */
public class SourceManager {

    private static SourceManager instance;

    public final LinkedHashMap<String, SourceBean> sourceBeanList = new LinkedHashMap<>();
    private final HashMap<String, Spider> spiders = new HashMap<>();
    private SourceBean homeSource;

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

    /**
     * Fetches and reads the config at apiUrl (off the main thread); the home site is home_api or the first.
     * A reply that is a list of sources is a store house: it is kept (once) and selected, and its first
     * source becomes the API config that loads.
     */
    public void loadConfig(String apiUrl) throws IOException {
        JsonElement reply = JsonParser.parseString(SiteApi.get(apiUrl));
        if (reply.isJsonArray()) {
            List<MoreSourceBean> lines = GsonUtils.fromJsonType(reply.toString(), GsonUtils.listOf(MoreSourceBean.class));
            ArrayList<MoreSourceBean> houses = AppUtils.getCachedObjectList("custom_store_house", MoreSourceBean.class);
            MoreSourceBean house = houses.stream().filter(new SourceUrlMatcher(apiUrl)::invoke).findFirst().orElse(null);
            if (house == null) {
                house = new MoreSourceBean(apiUrl, apiUrl);
                houses.add(house);
                PrefsUtils.put("custom_store_house", houses);
            }
            PrefsUtils.put("custom_store_house_selected", house);
            PrefsUtils.putString("api_url", lines.get(0).getSourceUrl());
            PrefsUtils.put("api_url_bean", lines.get(0));
            loadConfig(lines.get(0).getSourceUrl());
            return;
        }
        JsonObject config = reply.getAsJsonObject();
        sourceBeanList.clear();
        synchronized (this) {
            spiders.clear();
        }
        for (JsonElement site : array(config, "sites")) {
            SourceBean bean = GsonUtils.getGson().fromJson(site, SourceBean.class);
            sourceBeanList.put(bean.getKey(), bean);
        }
        homeSource = getSource(PrefsUtils.getString("home_api", ""));
        if (homeSource == null && !sourceBeanList.isEmpty()) {
            homeSource = sourceBeanList.values().iterator().next();
        }
        parseBeanList.clear();
        for (JsonElement parse : array(config, "parses")) {
            parseBeanList.add(GsonUtils.getGson().fromJson(parse, ParseBean.class));
        }
        vipParseFlags.clear();
        for (JsonElement flag : array(config, "flags")) {
            vipParseFlags.add(flag.getAsString());
        }
        // lives: [{name, url}]: the first one's channel list
        JsonArray lives = array(config, "lives");
        liveUrl = lives.size() > 0 && lives.get(0).getAsJsonObject().has("url")
                ? lives.get(0).getAsJsonObject().get("url").getAsString() : "";
        // rules: [{host, rule: [patterns...], filter: [patterns...]}], one pattern group per entry
        UrlPatternFilter.primaryPatterns.clear();
        UrlPatternFilter.secondaryPatterns.clear();
        for (JsonElement element : array(config, "rules")) {
            JsonObject rule = element.getAsJsonObject();
            String host = rule.has("host") ? rule.get("host").getAsString() : "*";
            addGroup(UrlPatternFilter.primaryPatterns, host, array(rule, "rule"));
            addGroup(UrlPatternFilter.secondaryPatterns, host, array(rule, "filter"));
        }
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static void addGroup(HashMap<String, ArrayList<ArrayList<String>>> patterns, String host, JsonArray group) {
        if (group.size() == 0) {
            return;
        }
        ArrayList<String> patternsOfGroup = new ArrayList<>();
        for (JsonElement pattern : group) {
            patternsOfGroup.add(pattern.getAsString());
        }
        patterns.computeIfAbsent(host, key -> new ArrayList<>()).add(patternsOfGroup);
    }

    public SourceBean getHomeSourceBean() {
        return homeSource;
    }

    public SourceBean getSource(String key) {
        return key == null ? null : sourceBeanList.get(key);
    }

    /** The spider of a site (sites whose code runs in a spider), made at its first call (off the main thread). */
    public synchronized Spider getCSP(SourceBean sourceBean) {
        return spiders.computeIfAbsent(sourceBean.getKey(), key -> JsSpider.load(sourceBean.getApi()));
    }

    public List<SourceBean> getSourceBeanList() {
        return new ArrayList<>(sourceBeanList.values());
    }

    // ---- live TV ----

    /** The URL of the live channel list: that of the API config's lives, set when the config loads. */
    public String liveUrl = "";
    /** Ends once the config the home screen loads is read or has failed; the live list waits for it. */
    public CompletableFuture<Void> configLoad = CompletableFuture.completedFuture(null);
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

    // ---- vip parse flags (the download and play parts read them) ----

    /** The parse services of the loaded config ("parses"). */
    public final List<ParseBean> parseBeanList = new ArrayList<>();

    /** The play flags of the loaded config ("flags") whose URLs go through a vip parse. */
    public final List<String> vipParseFlags = new ArrayList<>();

    public List<String> getVipParseFlags() {
        return vipParseFlags;
    }
}
