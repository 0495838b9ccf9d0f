/*
 * Opens the detail screen of the tapped quick-search result by its source key and vod id, after
 * closing the dialog that listed it.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.ui.activity.DetailActivity;

/** A quick-search result opens that video's page. */
public final class QuickSearchItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final DetailMenuDialog dialog;

    public QuickSearchItemClickListener(DetailMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each item is cast to FavoriteRecord, so the adapter must hold only that type.
        FavoriteRecord video = (FavoriteRecord) adapter.getItem(position);
        dialog.dismiss();
        DetailActivity.start(dialog.getContext(), video.sourceKey, video.vodId);
    }
}
