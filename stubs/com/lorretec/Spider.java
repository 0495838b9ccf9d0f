package com.lorretec;

import java.util.List;

/**
 * Stand-in for a site's spider: the site code that the API config names (a JAR or a JS file) and
 * the app loads at run time to browse, search and resolve that site. No such code can be loaded
 * here, so this spider has no content: ext requests give nothing and player content is empty.
 */
public class Spider {

    public Object extResult(String ext, String extra) {
        return null;
    }

    public String playerContent(String flag, String id, List<String> vipFlags) {
        return "{}";
    }
}
