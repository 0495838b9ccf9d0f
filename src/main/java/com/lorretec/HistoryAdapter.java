/*
 * Shows a list of history strings, marks the one equal to selected with a check prefix, and gives
 * each row a select listener and a delete listener built from this adapter and that row's string.
 * Row count and binding both read the items list, not the list submitted to ListAdapter. The diff
 * callback compares entries by string equality.
 */
package com.lorretec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;

import java.util.ArrayList;

public class HistoryAdapter extends ListAdapter {

    /**
     * Backing list for getItemCount and onBindViewHolder; it is changed directly by whoever holds
     * the adapter.
     */
    public final ArrayList<String> items = new ArrayList<>();
    /**
     * Compared by equals with each row's string; only the matching row gets the check prefix.
     */
    public String selected = "";
    public HistoryCallback callback = null;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public HistoryAdapter(HistoryCallback callback) {
        // A string is both the identity and the content, so two equal strings count as the same
        // unchanged row.
        super( new DiffUtil.ItemCallback() {
            @Override
            public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return ((String) oldItem).equals( (String) newItem );
            }

            @Override
            public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return ((String) oldItem).equals( (String) newItem );
            }
        } );
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_dialog_api_history, parent, false ) );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String name = items.get( position );
        // For example, with selected "A", row "A" shows "√ A" and row "B" shows "B".
        String displayName = selected.equals( name ) ? "√ " + name : name;
        ((TextView) holder.itemView.findViewById( R.id.tvName )).setText( displayName );
        // New listeners are created on every bind with the row's current string, so a recycled row
        // view always acts on the string it now shows.
        holder.itemView.findViewById( R.id.tvName ).setOnClickListener( new HistoryItemClickListener( this, name ) );
        holder.itemView.findViewById( R.id.tvDel ).setOnClickListener( new HistoryDeleteClickListener( this, name ) );
    }

    /**
     * Hears which entry was picked.
     */
    public interface HistoryCallback {
        void onSelect(String value);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public HistoryViewHolder(View itemView) {
            super( itemView );
        }
    }
}
