/*
 * List adapter that starts empty and binds each item, cast to String, into the tvSearchWord view
 * of an item_search_word_split row.
 */
package com.lorretec;

import com.YNZJ5013.osd0.R;

import java.util.ArrayList;

public class SearchWordAdapter extends BaseQuickAdapter {

    public SearchWordAdapter() {
        super(R.layout.item_search_word_split, new ArrayList<>());
    }

    @Override
    public void convert(ItemViewHolder helper, Object item) {
        helper.setText(R.id.tvSearchWord, (String) item);
    }
}
