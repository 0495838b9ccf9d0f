/*
 * Shows, selects and makes focusable the live screen's select_bg2 view while the watched view has
 * focus, and clears its focus and hides it when focus leaves.
 */
package com.lorretec;

import android.view.View;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class LiveFocusChangeListener implements View.OnFocusChangeListener {

    public final LivePlayActivity activity;

    public final void onFocusChange(View view, boolean hasFocus) {
        LivePlayActivity livePlayActivity = this.activity;
        // Looked up on every change rather than stored, so it always uses the view the activity
        // currently holds.
        View findViewById = livePlayActivity.findViewById( R.id.select_bg2 );
        if ( hasFocus ) {
            findViewById.setSelected( true );
            findViewById.setFocusableInTouchMode( true );
            findViewById.setVisibility( View.VISIBLE );
            return;
        }
        // On focus loss the selected flag isn't reset; only focus and visibility change.
        findViewById.clearFocus();
        findViewById.setVisibility( View.GONE );
    }

    public LiveFocusChangeListener(LivePlayActivity livePlayActivity) {
        this.activity = livePlayActivity;
    }
}
