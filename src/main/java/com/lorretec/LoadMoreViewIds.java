/*
 * Supplies the load-more footer layout and the view ids for its loading, load-failed and
 * load-ended states, all taken from the app's R resources.
 */
package com.lorretec;

import com.YNZJ5013.osd0.R;

public final class LoadMoreViewIds extends LoadMoreViewProvider {
    @Override
    public int getLayoutResId() {
        return R.layout.item_view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
