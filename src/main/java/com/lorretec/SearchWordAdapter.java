package com.lorretec;

import com.YNZJ5013.osd0.R;

import java.util.ArrayList;

public class SearchWordAdapter extends lx {

    public SearchWordAdapter() {
        super(R.layout.item_search_word_split, new ArrayList<>());
    }

    @Override
    public void OooO0Oo(px helper, Object item) {
        // Items must be Strings. Any other item type throws ClassCastException at this cast.
        helper.OooO0o0(R.id.tvSearchWord, (String) item);
    }
}
