package com.github.tvbox.osc.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A video as the detail and play screens keep it: its source and id, its episodes per play flag
 * (line), and where the user is (playFlag, playIndex, the note of the playing episode).
 */
public class VodInfo {
    public String sourceKey;
    public String id;
    public String name;
    public String pic;
    public String note;
    public String playFlag;
    public int playIndex;
    public String playNote = "";
    public String playerCfg = "";
    /** The play flags (lines) in their order; not saved with the history. */
    public List<String> seriesFlags = new ArrayList<>();
    /** Each play flag's episodes; not saved with the history. */
    public LinkedHashMap<String, List<VodSeries>> seriesMap = new LinkedHashMap<>();

    /** One episode: its name and address. */
    public static class VodSeries {
        public String name;
        public String url;
        public boolean selected;

        public VodSeries(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }
}
