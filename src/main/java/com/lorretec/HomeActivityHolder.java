package com.lorretec;

import com.github.tvbox.osc.ui.activity.HomeActivity;

/**
 * Keeps a strong reference to the HomeActivity while this holder is reachable.
 */
public class HomeActivityHolder implements ActivityHolder {
    public final HomeActivity activity;

    public HomeActivityHolder(HomeActivity activity) {
        this.activity = activity;
    }
}
