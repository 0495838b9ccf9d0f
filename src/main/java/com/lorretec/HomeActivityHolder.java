package com.lorretec;

import com.github.tvbox.osc.ui.activity.HomeActivity;

/**
 * The settings screen as the home screen shows it. Keeps a strong reference to the HomeActivity
 * while this holder is reachable.
 */
public class HomeActivityHolder extends ActivityHolder {
    public final HomeActivity activity;

    public HomeActivityHolder(HomeActivity activity) {
        this.activity = activity;
    }
}
