package com.lorretec;

import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.bean.VodInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the sites of the API config that are plain JSON video APIs (type 1): their categories and
 * filters, a category's videos page by page, a video's episodes, and search. Other sites answer the
 * same through their spider (SourceManager.getCSP), in the same JSON.
 */
public final class SiteApi {

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public static String get(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }

    private static JsonObject call(SourceBean site, String... params) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(site.getApi()).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        return JsonParser.parseString(get(url.build().toString())).getAsJsonObject();
    }

    /** The site's categories ("class": type_id, type_name) and their filters, as the site sends them. */
    public static JsonObject categories(SourceBean site) throws IOException {
        if (site.getType() != 1) {
            return spider(SourceManager.get().getCSP(site).homeContent(true));
        }
        return call(site, "ac", "list");
    }

    /** One page of a category, narrowed by the chosen filter values: its videos and the page count. */
    public static JsonObject list(SourceBean site, String typeId, int page, Map<String, String> filters) throws IOException {
        if (site.getType() != 1) {
            return spider(SourceManager.get().getCSP(site).categoryContent(typeId, String.valueOf(page), true, filters));
        }
        List<String> params = new ArrayList<>(Arrays.asList("ac", "detail", "t", typeId, "pg", String.valueOf(page)));
        for (Map.Entry<String, String> filter : filters.entrySet()) {
            params.add(filter.getKey());
            params.add(filter.getValue());
        }
        return call(site, params.toArray(new String[0]));
    }

    public static JsonObject search(SourceBean site, String keyword, int page) throws IOException {
        if (site.getType() != 1) {
            return spider(SourceManager.get().getCSP(site).searchContent(keyword, false));
        }
        return call(site, "ac", "detail", "wd", keyword, "pg", String.valueOf(page));
    }

    /** The videos of a list reply, as the grids show them. */
    public static List<FavoriteRecord> videos(SourceBean site, JsonObject reply) {
        List<FavoriteRecord> videos = new ArrayList<>();
        JsonArray list = reply.has("list") ? reply.getAsJsonArray("list") : new JsonArray();
        for (JsonElement element : list) {
            JsonObject vod = element.getAsJsonObject();
            FavoriteRecord video = new FavoriteRecord();
            video.sourceKey = site.getKey();
            video.vodId = text(vod, "vod_id");
            video.name = text(vod, "vod_name");
            video.pic = text(vod, "vod_pic");
            video.note = text(vod, "vod_remarks");
            videos.add(video);
        }
        return videos;
    }

    /** A video with its episodes: each play flag (vod_play_from, split by $$$) has "name$url#..." episodes. */
    public static VodInfo detail(SourceBean site, String id) throws IOException {
        JsonObject reply = site.getType() != 1 ? spider(SourceManager.get().getCSP(site).detailContent(Collections.singletonList(id)))
                : call(site, "ac", "detail", "ids", id);
        JsonArray list = reply.getAsJsonArray("list");
        if (list == null || list.size() == 0) {
            return null;
        }
        JsonObject vod = list.get(0).getAsJsonObject();
        VodInfo info = new VodInfo();
        info.sourceKey = site.getKey();
        info.id = text(vod, "vod_id");
        info.name = text(vod, "vod_name");
        info.pic = text(vod, "vod_pic");
        info.note = text(vod, "vod_remarks");
        String[] flags = text(vod, "vod_play_from").split("\\$\\$\\$");
        String[] urls = text(vod, "vod_play_url").split("\\$\\$\\$");
        for (int i = 0; i < flags.length && i < urls.length; i++) {
            List<VodInfo.VodSeries> series = new ArrayList<>();
            for (String episode : urls[i].split("#")) {
                int cut = episode.indexOf('$');
                if (cut > 0) {
                    series.add(new VodInfo.VodSeries(episode.substring(0, cut), episode.substring(cut + 1)));
                }
            }
            if (!series.isEmpty()) {
                info.seriesFlags.add(flags[i]);
                info.seriesMap.put(flags[i], series);
            }
        }
        if (!info.seriesFlags.isEmpty()) {
            info.playFlag = info.seriesFlags.get(0);
        }
        // The site's danmaku address (vod_danmaku) goes into the player config, shown as it plays.
        if (!text(vod, "vod_danmaku").isEmpty()) {
            JsonObject config = new JsonObject();
            config.addProperty("danmaku", text(vod, "vod_danmaku"));
            config.addProperty("danmu", true);
            info.playerCfg = config.toString();
        }
        return info;
    }

    /** A spider's reply: its JSON object, or an empty one when it gave none. */
    private static JsonObject spider(String reply) {
        JsonElement element = reply == null ? null : JsonParser.parseString(reply);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
