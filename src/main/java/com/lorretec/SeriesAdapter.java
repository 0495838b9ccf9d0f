/*
 * Binds each episode to an item_series row, setting its name and a colour from its selected flag;
 * the adapter starts with an empty list.
 */
package com.lorretec;

import android.widget.TextView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.VodInfo;

import java.util.ArrayList;

/** A video's episodes; the selected one is blue. */
public class SeriesAdapter extends BaseQuickAdapter<VodInfo.VodSeries, ItemViewHolder> {
    public SeriesAdapter() {
        super(R.layout.item_series, new ArrayList<>());
    }

    @Override
    public void convert(ItemViewHolder holder, VodInfo.VodSeries item) {
        TextView name = holder.findView(R.id.tvSeries);
        name.setText(item.name);
        // Both colours are opaque ARGB, and unselected rows are white.
        name.setTextColor(item.selected ? 0xFF1890FF : 0xFFFFFFFF);
    }
}
