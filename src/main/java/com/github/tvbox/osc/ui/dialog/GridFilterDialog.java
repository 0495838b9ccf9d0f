/*
 * Builds a dialog with one row per filter in the JSON array, each row showing the filter's name
 * and a horizontal list of its value names. A row's click handler edits the caller's chosen map in
 * place under that filter's key, so the map holds at most one value per key and the caller reads
 * the picks from it. callback.change runs after every pick, whether the pick sets a value or
 * clears it.
 */
package com.github.tvbox.osc.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.YNZJ5013.osd0.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorretec.BaseDialog;
import com.lorretec.FilterValueAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A category's filters (a row of values per filter key, {key, name, value: [{n, v}]}); picking a
 * value chooses it for its key (picking it again clears it) and tells the callback.
 */
public class GridFilterDialog extends BaseDialog {

    public interface Callback {
        void change();
    }

    /**
     * Each filter needs key, name and a value array whose entries carry n and v. If one is
     * missing, building the dialog fails with an exception.
     */
    public GridFilterDialog(Context context, JsonArray filters, Map<String, String> chosen, Callback callback) {
        super(context);
        setContentView(R.layout.dialog_grid_filter);
        ViewGroup rows = findViewById(R.id.filterRoot);
        for (JsonElement element : filters) {
            JsonObject filter = element.getAsJsonObject();
            String key = filter.get("key").getAsString();
            // The row is inflated against rows for its layout params but not attached, so the
            // addView below adds it exactly once.
            View row = LayoutInflater.from(context).inflate(R.layout.item_grid_filter, rows, false);
            ((TextView) row.findViewById(R.id.filterName)).setText(filter.get("name").getAsString());
            // These are parallel lists: a clicked position indexes the shown name and its value
            // alike.
            List<String> names = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (JsonElement value : filter.getAsJsonArray("value")) {
                names.add(value.getAsJsonObject().get("n").getAsString());
                values.add(value.getAsJsonObject().get("v").getAsString());
            }
            FilterValueAdapter adapter = new FilterValueAdapter();
            adapter.setNewData(names);
            adapter.setOnItemClickListener((a, view, position) -> {
                // For example, with chosen holding area as US, clicking US removes area, while
                // clicking UK replaces the value with UK.
                if (values.get(position).equals(chosen.get(key))) {
                    chosen.remove(key);
                } else {
                    chosen.put(key, values.get(position));
                }
                callback.change();
            });
            TvRecyclerView list = row.findViewById(R.id.filterValues);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
            rows.addView(row);
        }
    }
}
