/*
 * Fills one grid with either the saved favourites or the play history, chosen by the boolean
 * "collect" extra, reusing the search results layout. History entries become card records in the
 * same order, so the two lists stay index-aligned. A click opens the detail screen of the card's
 * site and video, and a long press removes the item from the screen and from storage.
 */
package com.github.tvbox.osc.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.YNZJ5013.osd0.R;
import com.blankj.utilcode.util.ThreadUtils;
import com.github.tvbox.osc.bean.VodInfo;
import com.lorretec.AppDatabase;
import com.lorretec.DeleteRecordTask;
import com.lorretec.FavoriteRecord;
import com.lorretec.GridItemAdapter;
import com.lorretec.VodStorage;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The played videos (newest first) or, with the extra "collect", the favourites; a click opens a
 * video, a long press deletes it from the list and its record.
 */
public class HistoryActivity extends AppCompatActivity {
    public final List<VodInfo> history = new ArrayList<>();
    public GridItemAdapter adapter;
    public boolean collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_search);
        collect = getIntent().getBooleanExtra("collect", false);
        ((TextView) findViewById(R.id.tvName)).setText(collect ? "收藏" : "历史");
        // Nothing loads in the background here, so the shared layout's loading view is hidden at
        // once.
        findViewById(R.id.loading).setVisibility(android.view.View.GONE);
        List<FavoriteRecord> cards = new ArrayList<>();
        if (collect) {
            cards.addAll(AppDatabase.getInstance().favoriteDao().getAll());
        } else {
            history.addAll(VodStorage.getHistory(100));
            // Each card copies only the site key, id, name and picture, at the same index as its
            // VodInfo.
            for (VodInfo vod : history) {
                FavoriteRecord card = new FavoriteRecord();
                card.sourceKey = vod.sourceKey;
                card.vodId = vod.id;
                card.name = vod.name;
                card.pic = vod.pic;
                cards.add(card);
            }
        }
        adapter = new GridItemAdapter();
        adapter.setNewData(cards);
        adapter.setOnItemClickListener((a, view, position) -> {
            FavoriteRecord card = cards.get(position);
            DetailActivity.start(this, card.sourceKey, card.vodId);
        });
        adapter.setOnItemLongClickListener((a, view, position) -> {
            // Favourites are deleted through the DAO directly; a history record is deleted on an
            // IO thread using the removed VodInfo.
            if (collect) {
                AppDatabase.getInstance().favoriteDao().delete(cards.get(position));
            } else {
                // history and cards are removed at the same position to keep them aligned.
                VodInfo vod = history.remove(position);
                ThreadUtils.executeByIo(new DeleteRecordTask(vod.sourceKey, vod));
            }
            cards.remove(position);
            adapter.notifyItemRemoved(position);
            // Returning true consumes the long press so it is not also handled as a click.
            return true;
        });
        TvRecyclerView grid = findViewById(R.id.mGridView);
        grid.setLayoutManager(new GridLayoutManager(this, 5));
        grid.setAdapter(adapter);
    }
}
