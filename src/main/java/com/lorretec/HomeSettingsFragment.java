package com.lorretec;

import com.github.tvbox.osc.ui.activity.HomeActivity;

/**
 * The settings screen as the home screen shows it. Keeps a strong reference to the HomeActivity
 * while this fragment is reachable.
 */
public class HomeSettingsFragment extends SettingsFragment {
    public final HomeActivity activity;

    public HomeSettingsFragment(HomeActivity activity) {
        this.activity = activity;
    }
}
