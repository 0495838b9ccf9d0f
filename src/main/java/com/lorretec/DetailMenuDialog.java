/*
 * Shows quick-search results in a dialog with two lists, a vertical result list and a horizontal
 * word list, both starting empty. The dialog registers itself with the default EventBus when
 * built. refresh receives events on the main thread and, depending on the event type, appends
 * results or replaces the words. A dismiss listener holding the dialog is attached as well.
 */
package com.lorretec;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetailMenuDialog extends BaseDialog {
    public TvRecyclerView gridView;
    public SearchResultAdapter adapter;
    public TvRecyclerView wordGridview;
    public SearchWordAdapter wordAdapter;

    public DetailMenuDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogStyleDim);
        // Touches outside do not close the dialog, but it stays cancelable, so the back key still
        // closes it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_quick_search);
        EventBus.getDefault().register(this);
        this.setOnDismissListener(new DismissListener(this));
        gridView = findViewById(R.id.mGridView);
        adapter = new SearchResultAdapter();
        // The result list is told that its size does not change with adapter content.
        gridView.setHasFixedSize(true);
        // A vertical result list; the word list below is horizontal.
        gridView.setLayoutManager(new V7LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new QuickSearchItemClickListener(this));
        // Both adapters start with empty lists so that refresh has a list to append to or replace.
        adapter.setNewData(new ArrayList<>());

        wordAdapter = new SearchWordAdapter();
        wordGridview = findViewById(R.id.mGridViewWord);

        wordGridview.setAdapter(wordAdapter);
        wordGridview.setLayoutManager(new V7LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        wordAdapter.setOnItemClickListener(new QuickSearchWordClickListener(this));
        wordAdapter.setNewData(new ArrayList<>());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event event) {
        // Type 2 appends to the results already shown and type 4 replaces the whole word list.
        // Other types and null payloads change nothing. The payload is cast to List, so a non-List
        // obj for these types throws ClassCastException.
        switch (event.type) {
            case 2:
                List<?> results = (List<?>) event.obj;
                if (results == null) {
                    break;
                }
                // Appending keeps earlier results, so results from several type 2 events build up
                // in the list.
                adapter.addItems(results);
                break;
            case 4:
                List<?> words = (List<?>) event.obj;
                if (words == null) {
                    break;
                }

                wordAdapter.setNewData(words);
                break;
            default:
                break;
        }
    }
}
