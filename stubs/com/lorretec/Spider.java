package com.lorretec;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for a site's spider: the site code that the API config names (a JAR or a JS file) and
 * the app loads at run time to browse, search and resolve that site. A JS spider's script runs
 * here (JsSpider); JAR code can't be loaded, so a JAR spider is this one, which has no content:
 * its content calls answer an empty object, ext requests give nothing.
 */
public class Spider {

    public String homeContent(boolean filter) {
        return "{}";
    }

    public String categoryContent(String tid, String pg, boolean filter, Map<String, String> extend) {
        return "{}";
    }

    public String detailContent(List<String> ids) {
        return "{}";
    }

    public String searchContent(String key, boolean quick) {
        return "{}";
    }

    public Object extResult(String ext, String extra) {
        return null;
    }

    public String playerContent(String flag, String id, List<String> vipFlags) {
        return "{}";
    }
}
