/*
 * Binds each home tab to a row showing its name at 40% opacity when hidden, and routes clicks and
 * long clicks on the name to the adapter's child listeners.
 */
package com.lorretec;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.HomeTabBean;

import java.util.List;

/** Rows of the home tab reorder dialog: a tab's name, greyed when the tab is hidden. */
public class HomeTabAdapter extends BaseQuickAdapter<HomeTabBean, ItemViewHolder> {

    public HomeTabAdapter(int layoutResId, List<HomeTabBean> tabs) {
        super(layoutResId, tabs);
    }

    @Override
    public void convert(ItemViewHolder holder, HomeTabBean item) {
        holder.setText(R.id.tvName, item.tabName);
        holder.findView(R.id.tvName).setAlpha(item.visible ? 1f : 0.4f);
        holder.setClickListeners(R.id.tvName);
        // A long click is consumed only when a long-click listener is set and it returns true.
        holder.findView(R.id.tvName).setOnLongClickListener(view -> onItemChildLongClickListener != null
                && onItemChildLongClickListener.onItemChildLongClick(this, view, ItemViewHolder.getItemPosition(holder)));
    }
}
