/*
 * Builds the search dialog: a five-column result grid whose items open their video's detail page,
 * and a search button handled by SearchClickListener. SearchLoader shares the grid's adapter,
 * loading view and grid view. It appends results and swaps the loading view for the grid once the
 * sites answered.
 */
package com.lorretec;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/** The search box: a keyword searches the sites from page 1; a result opens its detail page. */
public class SearchDialog extends BaseDialog {
    public final EditText searchInput;
    public final View loadingView;
    public final View contentView;
    public final GridItemAdapter resultAdapter = new GridItemAdapter();
    public final SearchLoader searchLoader;
    public boolean searchStarted;
    public String searchKeyword;
    public int currentPage;

    public SearchDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_search);
        searchInput = findViewById(R.id.etSearch);
        loadingView = findViewById(R.id.loading);
        contentView = findViewById(R.id.mGridView);
        TvRecyclerView grid = (TvRecyclerView) contentView;
        grid.setLayoutManager(new GridLayoutManager(context, 5));
        grid.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Each result carries the site key and video id that the detail page is opened with.
            FavoriteRecord video = (FavoriteRecord) resultAdapter.getItem(position);
            DetailActivity.start(getContext(), video.sourceKey, video.vodId);
        });
        searchLoader = new SearchLoader(resultAdapter, loadingView, contentView);
        findViewById(R.id.btnSearch).setOnClickListener(new SearchClickListener(this));
    }
}
