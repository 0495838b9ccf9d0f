/*
 * Shows the given episodes in a six-column grid inside a dialog. Clicks go to SeriesClickListener
 * along with this popup, the episode list and the video info. Once shown, the popup posts
 * ChoosePlayFocusRunnable to the grid.
 */
package com.github.tvbox.osc.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.VodInfo;
import com.lorretec.BaseDialog;
import com.lorretec.ChoosePlayFocusRunnable;
import com.lorretec.SeriesAdapter;
import com.lorretec.SeriesClickListener;

import java.util.List;

/** The episode popup of the detail screen: picking an episode plays it. */
public class ChoosePlayPopUp extends BaseDialog {
    public final RecyclerView recyclerView;
    public final SeriesAdapter seriesAdapter = new SeriesAdapter();

    public ChoosePlayPopUp(Context context, List<VodInfo.VodSeries> series, VodInfo vodInfo) {
        super(context);
        setContentView(R.layout.popup_choose_play);
        recyclerView = findViewById(R.id.mGridView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        seriesAdapter.setNewData(series);
        seriesAdapter.setOnItemClickListener(new SeriesClickListener(this, series, vodInfo));
        recyclerView.setAdapter(seriesAdapter);
    }

    @Override
    public void show() {
        super.show();
        // The runnable is posted to the grid rather than run directly, so it runs after show
        // returns, on a later turn of the main thread.
        recyclerView.post(new ChoosePlayFocusRunnable(this));
    }
}
