package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.bean.HomeTabBean;

/** A long press on a tab shows or hides it on the home screen. */
public final class TabItemLongClickListener implements BaseQuickAdapter.OnItemChildLongClickListener {
    public final HomeTabReorderDialog dialog;

    public TabItemLongClickListener(HomeTabReorderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        HomeTabBean tab = dialog.adapter.mData.get(position);
        tab.visible = !tab.visible;
        adapter.notifyItemChanged(position);
        return true;
    }
}
