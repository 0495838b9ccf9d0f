package com.lorretec;

import com.github.tvbox.osc.bean.SourceBean;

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

    // Vip parse flags (the download and play parts read them).

    /** The play flags of the loaded config whose URLs go through a vip parse. */
    public final List<String> vipParseFlags = new ArrayList<>();

    public List<String> getVipParseFlags() {
        return vipParseFlags;
    }
}
