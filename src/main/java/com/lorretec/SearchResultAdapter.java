/*
 * Binds each quick-search row to the video's name and the name of the site its source key maps to.
 */
package com.lorretec;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.SourceBean;

import java.util.ArrayList;

/** Quick-search results: a video's name and the site it was found on. */
public class SearchResultAdapter extends BaseQuickAdapter<FavoriteRecord, ItemViewHolder> {
    public SearchResultAdapter() {
        super(R.layout.item_search_result, new ArrayList<>());
    }

    @Override
    public void convert(ItemViewHolder holder, FavoriteRecord item) {
        // A source key that SourceManager doesn't know shows an empty site name.
        SourceBean site = SourceManager.get().getSource(item.sourceKey);
        holder.setText(R.id.tvName, item.name);
        holder.setText(R.id.tvSite, site == null ? "" : site.getName());
    }
}
