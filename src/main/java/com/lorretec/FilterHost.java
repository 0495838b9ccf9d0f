/*
 * Shows one category of a site as a five-column grid of video cards, fetched a page at a time
 * through SiteApi on an IO thread. Scrolling to the bottom calls loadMore, and refresh starts over
 * from page one with the current filterValues. The loading flag plus page and pageCount keep one
 * request in flight at a time and stop loading after the last page. The footer view reflects
 * loading, idle, end or failure.
 */
package com.lorretec;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.blankj.utilcode.util.ThreadUtils;
import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.dialog.GridFilterDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A home page: one category of the home site as a grid of videos, loaded page by page as the user
 * reaches its end, and narrowed by the category's filters.
 */
public class FilterHost extends HomePageFragment {
    public final SourceBean site;
    public final String typeId;
    /**
     * Never null; an empty array hides the filter button.
     */
    public final JsonArray filters;
    /** The chosen value of each filter key. */
    public final LinkedHashMap<String, String> filterValues = new LinkedHashMap<>();
    /**
     * True from the start of a request until its success or failure callback runs.
     */
    public boolean loading;
    /**
     * The same list object the adapter was given, so appending here and then notifying keeps the
     * grid in step.
     */
    public List<FavoriteRecord> items = new ArrayList<>();
    /**
     * Number of the last page loaded; 0 before any.
     */
    public int page;
    /**
     * Starts at 1 so the first loadMore passes its guard.
     */
    public int pageCount = 1;
    public GridItemAdapter adapter;
    public TvRecyclerView grid;
    public View footer;
    public final LoadMoreViewIds loadMore = new LoadMoreViewIds();

    public FilterHost(SourceBean site, String typeId, JsonArray filters) {
        this.site = site;
        this.typeId = typeId;
        this.filters = filters == null ? new JsonArray() : filters;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_grid, container, false);
        ViewStub stub = root.findViewById(R.id.footer);
        // The footer layout is chosen before inflating, since a ViewStub can only be inflated
        // once.
        stub.setLayoutResource(loadMore.getLayoutResId());
        footer = stub.inflate();
        grid = root.findViewById(R.id.mGridView);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new GridItemAdapter();
        adapter.setNewData(items);
        // Opens the detail screen with this site's key and the clicked card's vodId.
        adapter.setOnItemClickListener((a, view, position) ->
                DetailActivity.start(requireContext(), site.getKey(), items.get(position).vodId));
        grid.setAdapter(adapter);
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // False once the grid cannot scroll further down; this fires on every scroll event
                // at the bottom, and loadMore's guard drops the repeats.
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        View filter = root.findViewById(R.id.tvFilter);
        filter.setVisibility(filters.size() > 0 ? View.VISIBLE : View.GONE);
        // The dialog gets the live filterValues map and a callback bound to this page.
        filter.setOnClickListener(v -> new GridFilterDialog(requireContext(), filters, filterValues, new FilterDialogCallback(this)).show());
        // Items held by the fragment survive a recreated view, so only an empty list triggers the
        // first load.
        if (items.isEmpty()) {
            refresh();
        }
        return root;
    }

    /** Starts the list again from its first page (after a filter changed). */
    public void refresh() {
        items.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        // Resetting page to 0 and pageCount to 1 lets the following loadMore fetch page 1.
        pageCount = 1;
        loadMore();
    }

    /** Loads the next page, unless one is loading or the last page is shown. */
    public void loadMore() {
        if (loading || page >= pageCount) {
            return;
        }
        loading = true;
        loadMore.show(footer, LoadMoreViewProvider.LOADING);
        // Captured before the task starts so the request and the success handler agree on the page
        // number.
        int next = page + 1;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<JsonObject>() {
            @Override
            public JsonObject doInBackground() throws Throwable {
                return SiteApi.list(site, typeId, next, filterValues);
            }

            @Override
            public void onSuccess(JsonObject reply) {
                loading = false;
                page = next;
                // Without pagecount the current page counts as last: after page 3 this sets
                // pageCount to 3 and the footer shows the end.
                pageCount = reply.has("pagecount") ? reply.get("pagecount").getAsInt() : next;
                List<FavoriteRecord> videos = SiteApi.videos(site, reply);
                // Taken before addAll so the inserted range is exact: 20 items plus 20 new
                // notifies positions 20 to 39.
                int start = items.size();
                items.addAll(videos);
                adapter.notifyItemRangeInserted(start, videos.size());
                loadMore.show(footer, page >= pageCount ? LoadMoreViewProvider.END : LoadMoreViewProvider.IDLE);
            }

            @Override
            public void onFail(Throwable t) {
                // page is left unchanged, so the next scroll to the bottom retries the same page.
                loading = false;
                loadMore.show(footer, LoadMoreViewProvider.FAIL);
            }
        });
    }
}
