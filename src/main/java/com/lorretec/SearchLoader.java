package com.lorretec;

import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.github.tvbox.osc.bean.SourceBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searches the sites checked for search (every searchable site by default) and adds what they find
 * to a result list; the loading view shows until they all answered. A result is kept when its name
 * holds the keyword, or (the lab's search_result_type off) its name or its actors do.
 */
public class SearchLoader {
    public final BaseQuickAdapter<FavoriteRecord, ?> results;
    public final View loadingView;
    public final View contentView;

    public SearchLoader(BaseQuickAdapter<FavoriteRecord, ?> results, View loadingView, View contentView) {
        this.results = results;
        this.loadingView = loadingView;
        this.contentView = contentView;
    }

    public void search(String keyword, int page) {
        Map<String, String> checked = AppUtils.getCheckedSearchSources();
        boolean byName = PrefsUtils.getBoolean("search_result_type", true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<FavoriteRecord>>() {
            @Override
            public List<FavoriteRecord> doInBackground() {
                List<FavoriteRecord> found = new ArrayList<>();
                for (SourceBean site : SourceManager.get().getSourceBeanList()) {
                    if (site.isSearchable() && checked.containsKey(site.getKey())) {
                        try {
                            JsonObject reply = SiteApi.search(site, keyword, page);
                            if (reply.has("list")) {
                                reply.getAsJsonArray("list").asList().removeIf(vod -> !holds(vod, "vod_name", keyword)
                                        && (byName || !holds(vod, "vod_actor", keyword)));
                            }
                            found.addAll(SiteApi.videos(site, reply));
                        } catch (Exception e) {
                            // a site that fails to answer adds nothing
                        }
                    }
                }
                return found;
            }

            @Override
            public void onSuccess(List<FavoriteRecord> found) {
                int start = results.mData.size();
                results.mData.addAll(found);
                results.notifyItemRangeInserted(start, found.size());
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        });
    }

    private static boolean holds(JsonElement vod, String field, String keyword) {
        JsonElement value = vod.getAsJsonObject().get(field);
        return value != null && !value.isJsonNull() && value.getAsString().contains(keyword);
    }
}
