package com.lorretec;

import android.view.View;

/** A click on a history entry marks it as the selected one and hands it to the adapter's callback. */
public final class HistoryItemClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final String name;

    public HistoryItemClickListener(HistoryAdapter adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        adapter.selected = name;
        adapter.notifyDataSetChanged();
        if (adapter.callback != null) {
            adapter.callback.onSelect(name);
        }
    }
}
