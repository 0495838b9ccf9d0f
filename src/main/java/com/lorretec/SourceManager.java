package com.lorretec;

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

/**
 * Holds the API config the user set (api_url): its sites, the home site, and the host rules of
 * UrlPatternFilter.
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

    /** Fetches and reads the config at apiUrl (off the main thread); the home site is home_api or the first. */
    public void loadConfig(String apiUrl) throws IOException {
        JsonObject config = JsonParser.parseString(SiteApi.get(apiUrl)).getAsJsonObject();
        sourceBeanList.clear();
        for (JsonElement site : array(config, "sites")) {
            SourceBean bean = GsonUtils.getGson().fromJson(site, SourceBean.class);
            sourceBeanList.put(bean.getKey(), bean);
        }
        homeSource = getSource(PrefsUtils.getString("home_api", ""));
        if (homeSource == null && !sourceBeanList.isEmpty()) {
            homeSource = sourceBeanList.values().iterator().next();
        }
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

    /** The spider of a site (sites whose code runs in a spider: see stubs/). */
    public Spider getCSP(SourceBean sourceBean) {
        return spiders.computeIfAbsent(sourceBean.getKey(), key -> new Spider());
    }

    public List<SourceBean> getSourceBeanList() {
        return new ArrayList<>(sourceBeanList.values());
    }
}
