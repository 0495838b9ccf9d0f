package com.github.tvbox.osc.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.YNZJ5013.osd0.R;
import com.lorretec.AppUtils;
import com.lorretec.PrefsUtils;
import com.lorretec.SearchDialog;
import com.lorretec.SearchHistoryClickListener;
import com.lorretec.SearchWordAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;

/**
 * The search screen: the search box, and the keywords searched before (newest first, at most 20);
 * picking one searches it again.
 */
public class SearchActivity extends AppCompatActivity {
    public SearchWordAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        historyAdapter = new SearchWordAdapter();
        historyAdapter.setNewData(AppUtils.getCachedObjectList("search_history", String.class));
        historyAdapter.setOnItemClickListener(new SearchHistoryClickListener(this));
        ((TvRecyclerView) findViewById(R.id.mGridViewHistory)).setAdapter(historyAdapter);
        findViewById(R.id.btnSearch).setOnClickListener(v -> new SearchDialog(this).show());
    }

    /** Searches keyword again, as the first entry of the history. */
    public void search(String keyword) {
        record(keyword);
        startActivity(new Intent(this, FastSearchActivity.class).putExtra("title", keyword));
    }

    /** Makes keyword the first entry of the history. */
    public void record(String keyword) {
        ArrayList<String> history = AppUtils.getCachedObjectList("search_history", String.class);
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > 20) {
            history.remove(20);
        }
        PrefsUtils.put("search_history", history);
        historyAdapter.setNewData(history);
    }
}
