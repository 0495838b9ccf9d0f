/*
 * Shows search results for the keyword in the "title" extra in a five-column grid. The search
 * loader fills the grid adapter and drives the loading view, each bound card registers with the
 * focus scale listener, and a click opens the detail screen for that result's site key and video
 * id.
 */
package com.github.tvbox.osc.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.YNZJ5013.osd0.R;
import com.lorretec.FavoriteRecord;
import com.lorretec.FocusScaleListener;
import com.lorretec.GridItemAdapter;
import com.lorretec.ItemViewHolder;
import com.lorretec.SearchLoader;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/** The results of a keyword over all searchable sites; the focused result grows. */
public class FastSearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_search);
        String keyword = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tvName)).setText(keyword);
        TvRecyclerView grid = findViewById(R.id.mGridView);
        // One listener serves all cards; convert attaches each card's view with its adapter
        // position as it is bound.
        FocusScaleListener scale = new FocusScaleListener(this);
        GridItemAdapter results = new GridItemAdapter() {
            @Override
            public void convert(ItemViewHolder holder, Object item) {
                super.convert(holder, item);
                scale.attach(grid, holder.itemView, holder.getBindingAdapterPosition());
            }
        };
        results.setOnItemClickListener((adapter, view, position) -> {
            // Items are cast to FavoriteRecord, so the loader must fill the adapter with that
            // type.
            FavoriteRecord video = (FavoriteRecord) results.getItem(position);
            DetailActivity.start(this, video.sourceKey, video.vodId);
        });
        grid.setLayoutManager(new GridLayoutManager(this, 5));
        grid.setAdapter(results);
        new SearchLoader(results, findViewById(R.id.loading), grid).search(keyword, 1);
    }
}
