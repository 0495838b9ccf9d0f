package com.lorretec;

import android.view.View;

import java.util.ArrayList;

/** A click on an entry's delete button removes its address from the list and from api_history. */
public final class HistoryDeleteClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final String name;

    public HistoryDeleteClickListener(HistoryAdapter adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> history = AppUtils.getCachedObjectList("api_history", String.class);
        history.remove(name);
        PrefsUtils.putObject("api_history", history);
        adapter.items.remove(name);
        adapter.notifyDataSetChanged();
    }
}
