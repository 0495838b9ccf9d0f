/*
 * Shows each filter value string in a grid item. Items start as an empty list, and convert puts
 * the item's string into the filterValue text view.
 */
package com.lorretec;

import com.YNZJ5013.osd0.R;

import java.util.ArrayList;

public class FilterValueAdapter extends BaseQuickAdapter {
    public FilterValueAdapter() {
        super(R.layout.item_grid_filter_value, new ArrayList<>());
    }

    @Override
    public void convert(ItemViewHolder itemViewHolder, Object obj) {
        // Each item must be a String, or the cast throws ClassCastException.
        itemViewHolder.setText(R.id.filterValue, (String) obj);
    }
}
