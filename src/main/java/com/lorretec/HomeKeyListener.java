/*
 * Reacts when a key reaches the border of the home screen's list: only the down direction is
 * handled. The key is consumed when the current page is a filter host that is neither loading nor
 * holding items.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class HomeKeyListener implements TvRecyclerView.OnInBorderKeyEventListener {

    public final HomeActivity activity;

    public HomeKeyListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInBorderKeyEvent(int direction, View view) {
        if ( direction != View.FOCUS_DOWN ) {
            return false;
        }
        // Set for every down key, even when the current page turns out not to be a filter host.
        activity.keyHandled = true;
        HomePageFragment fragment = activity.fragments.get( activity.currentIndex );
        if ( !( fragment instanceof FilterHost ) ) {
            return false;
        }
        FilterHost filterHost = (FilterHost) fragment;
        // True, consuming the key, only when loading is false and items is empty.
        return !( filterHost.loading || !filterHost.items.isEmpty() );
    }
}
