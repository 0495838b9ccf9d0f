/*
 * Clicking a tab swaps it with the tab above in the dialog adapter's list, swaps their tabIndex
 * values to match, and redraws both rows.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.bean.HomeTabBean;

import java.util.Collections;
import java.util.List;

/** A click on a tab moves it one place up the row (the first tab stays). */
public final class TabItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final HomeTabReorderDialog dialog;

    public TabItemClickListener(HomeTabReorderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The top row has nothing above it; a negative position is ignored too.
        if (position <= 0) {
            return;
        }
        List<HomeTabBean> tabs = dialog.adapter.mData;
        HomeTabBean moved = tabs.get(position);
        HomeTabBean above = tabs.get(position - 1);
        // For example, clicking row 2 with tabIndex 7 under a tab with tabIndex 3 leaves them with
        // 3 and 7.
        int index = moved.tabIndex;
        moved.tabIndex = above.tabIndex;
        above.tabIndex = index;
        Collections.swap(tabs, position, position - 1);
        adapter.notifyItemRangeChanged(position - 1, 2);
    }
}
