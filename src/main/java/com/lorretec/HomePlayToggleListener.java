/*
 * Click handler that flips the settings fragment's home activity type between 0 and 1, sets the
 * label text to match, and saves the new value under the home_activity preference.
 */
package com.lorretec;

import android.view.View;
import android.widget.TextView;

public final class HomePlayToggleListener implements View.OnClickListener {
    public final SettingsFragment holder;
    public final TextView textView;

    public HomePlayToggleListener(SettingsFragment settings, TextView textView) {
        this.holder = settings;
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsFragment settings = this.holder;
        TextView textView = this.textView;
        // Only 0 moves to 1; any other value, such as 1 or 2, becomes 0.
        if (settings.homeActivityType == 0) {
            settings.homeActivityType = 1;
            textView.setText("首选直播");
        } else {
            settings.homeActivityType = 0;
            textView.setText("首选点播");
        }
        PrefsUtils.put("home_activity", settings.homeActivityType);
    }
}
