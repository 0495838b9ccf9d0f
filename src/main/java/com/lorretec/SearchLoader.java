package com.lorretec;

import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.github.tvbox.osc.bean.SourceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searches the sites checked for search (every searchable site by default) and adds what they find
 * to a result list; the loading view shows until they all answered.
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
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<FavoriteRecord>>() {
            @Override
            public List<FavoriteRecord> doInBackground() {
                List<FavoriteRecord> found = new ArrayList<>();
                for (SourceBean site : SourceManager.get().getSourceBeanList()) {
                    if (site.isSearchable() && checked.containsKey(site.getKey())) {
                        try {
                            found.addAll(SiteApi.videos(site, SiteApi.search(site, keyword, page)));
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
}
