/*
 * Handles a tap on an episode in the play-choice popup. It briefly disables the view, clears the
 * selected flag on the popup's series items, marks the tapped one, stores its position as the
 * VodInfo's play index, posts a VodPlayEvent on the default EventBus and closes the popup.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.ui.view.ChoosePlayPopUp;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public final class SeriesClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final ChoosePlayPopUp popup;
    public final List list;
    public final VodInfo vodInfo;

    public SeriesClickListener(final ChoosePlayPopUp popup, final List list, final VodInfo vodInfo) {
        this.popup = popup;
        this.list = list;
        this.vodInfo = vodInfo;
    }

    @Override
    public final void onItemClick(final BaseQuickAdapter clickedAdapter, final View view, final int playIndex) {
        AppUtils.disableClickTemporarily(view);
        final BaseQuickAdapter seriesAdapter = popup.seriesAdapter;
        List seriesList;
        VodInfo.VodSeries series;
        // The tapped series is looked up by position in the adapter's data; it is null when the
        // adapter or its data is missing.
        if (seriesAdapter != null && (seriesList = seriesAdapter.mData) != null) {
            series = (VodInfo.VodSeries) seriesList.get(playIndex);
        } else {
            series = null;
        }
        // With an empty list nothing happens beyond disabling the click; the loop runs list.size()
        // times over the adapter's data, so that data must hold at least as many items.
        if (list.size() > 0) {
            for (int i = 0, size = list.size(); i < size; i++) {
                ((VodInfo.VodSeries) popup.seriesAdapter.mData.get(i)).selected = false;
                popup.seriesAdapter.notifyItemChanged(i);
            }
            if (vodInfo != null) {
                vodInfo.playIndex = playIndex;
            }
            if (series != null) {
                series.selected = true;
            }
            // The tapped row is refreshed after all rows were reset, so it is redrawn as the only
            // selected one.
            if (popup.seriesAdapter != null) popup.seriesAdapter.notifyItemChanged(playIndex);
            final VodPlayEvent vodPlayEvent = new VodPlayEvent();
            vodPlayEvent.vodInfo = vodInfo;
            EventBus.getDefault().post(vodPlayEvent);
            popup.dismiss();
        }
    }
}
