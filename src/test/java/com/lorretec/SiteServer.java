/*
 * Routes each request first on its path (config, parse, media) and then on its query parameters in
 * a fixed order: ac=list, then ids, then wd, then t=1. Anything else gets an empty one-page list.
 * The config also names a third site of type 3 that is marked not searchable, one parse endpoint,
 * a single flag "A" and a rule for host v.example. The parse endpoint resolves only URLs ending in
 * 1.m3u8, and it resolves them to the /media.bin body.
 */
package com.lorretec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * A loopback server for tests: an API config with two JSON video sites. Site 1 has two categories
 * (the first with a year filter, 30 videos over two pages; the second empty) and answers detail and
 * search; site 2 answers search.
 */
final class SiteServer extends Loopback {

    SiteServer() throws IOException {
    }

    /**
     * Every address in the config is built with url(), so sites and the parser point back at this
     * server.
     */
    String config() {
        return "{\"sites\":[{\"key\":\"s1\",\"name\":\"Site One\",\"type\":1,\"api\":\"" + url("/api1") + "\"},"
                + "{\"key\":\"s2\",\"name\":\"Site Two\",\"type\":1,\"api\":\"" + url("/api2") + "\"},"
                + "{\"key\":\"js\",\"name\":\"Spider\",\"type\":3,\"api\":\"csp_x\",\"searchable\":0}],"
                + "\"parses\":[{\"name\":\"p\",\"url\":\"" + url("/parse?url=") + "\"}],\"flags\":[\"A\"],"
                + "\"rules\":[{\"host\":\"v.example\",\"rule\":[\"m3u8\"]}]}";
    }

    /**
     * One list entry with an empty picture; the year is carried as the remarks text.
     */
    static String video(String id, String name, int year) {
        return "{\"vod_id\":\"" + id + "\",\"vod_name\":\"" + name + "\",\"vod_pic\":\"\",\"vod_remarks\":\"" + year + "\"}";
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> p = session.getParms();
        String body;
        if (session.getUri().equals("/config.json")) {
            body = config();
        } else if (session.getUri().equals("/parse")) {
            body = p.get("url").endsWith("1.m3u8") ? "{\"url\":\"" + url("/media.bin") + "\"}" : "{\"msg\":\"no\"}";
        } else if (session.getUri().equals("/media.bin")) {
            body = "MEDIA";
        } else if ("list".equals(p.get("ac"))) {
            body = "{\"class\":[{\"type_id\":\"1\",\"type_name\":\"Movies\"},{\"type_id\":\"2\",\"type_name\":\"Empty\"}],"
                    + "\"filters\":{\"1\":[{\"key\":\"year\",\"name\":\"Year\",\"value\":[{\"n\":\"2024\",\"v\":\"2024\"},{\"n\":\"2023\",\"v\":\"2023\"}]}]}}";
        } else if (p.containsKey("ids")) {
            String id = p.get("ids");
            // The id "empty" yields blank play sources; any other id yields source A with three
            // v.example episodes and source B with one w.example episode, separated by $$$.
            body = "{\"list\":[{\"vod_id\":\"" + id + "\",\"vod_name\":\"Movie " + id + "\",\"vod_remarks\":\"HD\","
                    + (id.equals("empty") ? "\"vod_play_from\":\"\",\"vod_play_url\":\"\"" :
                    "\"vod_play_from\":\"A$$$B\",\"vod_play_url\":\"Ep1$http://v.example/1.m3u8#Ep2$http://v.example/2.m3u8#Ep3$http://v.example/3.m3u8$$$Ep1$http://w.example/1.mp4\"")
                    + "}]}";
        } else if (p.containsKey("wd")) {
            // The site is the path without its leading slash: /api2 gives "api2", so the hit id is
            // "api2-hit" and its name is the query plus " api2".
            String site = session.getUri().substring(1);
            body = "{\"list\":[" + video(site + "-hit", p.get("wd") + " " + site, 2024) + "]}";
        } else if ("1".equals(p.get("t"))) {
            int page = Integer.parseInt(p.get("pg"));
            List<String> videos = new ArrayList<>();
            // Page 1 covers i = 0..19 and page 2 covers i = 20..29, capped at 30. Even i are 2024
            // and odd i are 2023, so year=2024 on page 2 yields v20, v22, v24, v26 and v28.
            for (int i = (page - 1) * 20; i < Math.min(page * 20, 30); i++) {
                int year = i % 2 == 0 ? 2024 : 2023;
                if (p.get("year") == null || p.get("year").equals(String.valueOf(year))) {
                    videos.add(video("v" + i, "Video " + i, year));
                }
            }
            // The page count stays 2 whatever the year filter leaves on a page.
            body = "{\"page\":" + page + ",\"pagecount\":2,\"list\":[" + String.join(",", videos) + "]}";
        } else {
            // Category 2 (t=2) falls through to here, which is why it lists nothing.
            body = "{\"page\":1,\"pagecount\":1,\"list\":[]}";
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", body);
    }
}
