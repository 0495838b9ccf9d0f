/*
 * A word tapped in the detail menu becomes the new quick-search title. The old results are cleared
 * from the activity and from the dialog's list, and then the search starts again.
 */
package com.lorretec;

import android.content.ContextWrapper;
import android.view.View;

import com.github.tvbox.osc.ui.activity.DetailActivity;

import java.util.ArrayList;

/** A word of the title searches the sites again for just that word. */
public final class QuickSearchWordClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final DetailMenuDialog dialog;

    public QuickSearchWordClickListener(DetailMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog's context wraps the detail activity, so unwrapping one level reaches it. A
        // dialog built on any other context fails this cast.
        DetailActivity activity = (DetailActivity) ((ContextWrapper) dialog.getContext()).getBaseContext();
        activity.searchTitle = (String) adapter.getItem(position);
        // Both the activity's stored results and the shown list are emptied first, so results for
        // the old word don't mix with the new ones.
        activity.quickSearchData.clear();
        dialog.adapter.setNewData(new ArrayList<>());
        activity.startQuickSearch();
    }
}
