/*
 * Handles a tap on a date in the live EPG list. It blocks further clicks on the view for a short
 * time, restarts the timer that hides the channel list, marks the tapped date as selected and
 * passes that date's parameter to selectDate.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.bean.LiveEpgDate;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public class LiveEpgDateClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final LivePlayActivity activity;
    public LiveEpgDateClickListener(LivePlayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AppUtils.disableClickTemporarily(view);
        // Removing before posting keeps a single pending hide, which now fires 5000 ms after this
        // tap.
        activity.mainHandler.removeCallbacks(activity.hideChannelListRunnable);
        activity.mainHandler.postDelayed(activity.hideChannelListRunnable, 5000);
        activity.dateAdapter.setSelectedIndex(position);
        activity.selectDate(((LiveEpgDate) activity.dateAdapter.mData.get(position)).getDateParamVal());
    }
}
