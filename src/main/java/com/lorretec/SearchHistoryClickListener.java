package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.ui.activity.SearchActivity;

public class SearchHistoryClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final SearchActivity activity;

    @Override
    public void onItemClick(BaseQuickAdapter itemListAdapter, View view, int i) {
        SearchActivity searchActivity = this.activity;
        // Searches again with the pressed history entry. The adapter items must be Strings, or the
        // cast throws.
        searchActivity.search((String) searchActivity.historyAdapter.getItem(i));
    }

    public SearchHistoryClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}
