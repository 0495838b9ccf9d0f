/*
 * Click handler for a search dialog that starts a fresh search from the trimmed input.
 */
package com.lorretec;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.github.tvbox.osc.ui.activity.SearchActivity;

import java.util.ArrayList;

/**
 * 搜索按钮点击
 */
public class SearchClickListener implements View.OnClickListener {

    public final SearchDialog state;

    public SearchClickListener(SearchDialog state) {
        this.state = state;
    }

    /**
     * 清空结果并从第一页开始搜索
     */
    @Override
    public void onClick(View v) {
        AppUtils.disableClickTemporarily(v);
        String keyword = state.searchInput.getText().toString().trim();
        // The started flag and the cleared results apply even for empty input, which then only
        // shows a toast.
        state.searchStarted = true;
        state.resultAdapter.setNewData(new ArrayList<>());
        if (!TextUtils.isEmpty(keyword)) {
            state.loadingView.setVisibility(View.VISIBLE);
            state.contentView.setVisibility(View.GONE);
            state.searchKeyword = keyword;
            // The keyword is recorded only when the dialog's context resolves to a SearchActivity.
            Activity owner = ActivityUtils.getActivityByContext(state.getContext());
            if (owner instanceof SearchActivity) {
                ((SearchActivity) owner).record(keyword);
            }
            // Paging restarts at 1 so later page loads continue from this search.
            state.currentPage = 1;
            state.searchLoader.search(keyword, 1);
        } else {
            Toast.makeText(state.getContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
