/*
 * Reruns a search from the history list. Clicking an entry casts the item at that position to
 * String and passes it to the activity's search method.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.ui.activity.SearchActivity;

public class SearchHistoryClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final SearchActivity activity;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        activity.search((String) activity.historyAdapter.getItem(position));
    }

    public SearchHistoryClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}
