package com.lorretec;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The spider of a site whose api is a script address (.js): the script, fetched over the app's
 * HTTP layer, runs in its own JS runtime, and each spider call calls the script's function of the
 * same name, which answers a string. Lists and maps reach the script as JSON text. A call the
 * script can't answer (no such function, or an error in it) gives null.
 */
public class JsSpider extends Spider {
    private final JsRuntimeHolder runtime;

    public JsSpider(String script) throws InterruptedException {
        runtime = new JsRuntimeHolder(script);
    }

    /** The spider for api: a JsSpider for a script address, else (or when the script fails to load) the stand-in. */
    public static Spider load(String api) {
        HttpUrl url = api == null ? null : HttpUrl.parse(api);
        if (url == null || !url.encodedPath().endsWith(".js")) {
            return new Spider();
        }
        try {
            return new JsSpider(SiteApi.get(api));
        } catch (Exception e) {
            return new Spider();
        }
    }

    private String call(String name, Object... args) {
        try {
            return runtime.call(name, args);
        } catch (RuntimeException | InterruptedException e) {
            return null;
        }
    }

    @Override
    public String homeContent(boolean filter) {
        return call("homeContent", filter);
    }

    @Override
    public String categoryContent(String tid, String pg, boolean filter, Map<String, String> extend) {
        return call("categoryContent", tid, pg, filter, new Gson().toJson(extend));
    }

    @Override
    public String detailContent(List<String> ids) {
        return call("detailContent", new Gson().toJson(ids));
    }

    @Override
    public String searchContent(String key, boolean quick) {
        return call("searchContent", key, quick);
    }

    @Override
    public Object extResult(String ext, String extra) {
        return call("extResult", ext, extra);
    }

    @Override
    public String playerContent(String flag, String id, List<String> vipFlags) {
        return call("playerContent", flag, id, new Gson().toJson(vipFlags));
    }
}
