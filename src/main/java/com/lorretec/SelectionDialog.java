/*
 * Shows a list through a ListAdapter that each setAdapter call builds anew; the listener supplies
 * every row's text and hears clicks. The dialog and adapter share the selected field. Binding
 * colors the row at that position, and a click moves the mark and redraws the old and new rows.
 * Call prepare before refilling to drop the old adapter and selection.
 */
package com.lorretec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Ref;

/**
 * A titled list to pick from. The listener names each row and hears which row was picked; the
 * picked row is marked and redrawn, and the dialog stays open.
 */
public class SelectionDialog<T> extends BaseDialog {

    public interface SelectionListener<T> {
        void onItemSelected(T item, int position);

        String getDisplayName(T item);
    }

    public final TvRecyclerView recyclerView;
    /**
     * Position of the marked row, or -1 for none.
     */
    public int selected = -1;

    public SelectionDialog(@NonNull Context context) {
        this(context, false);
    }

    /** overPlayer: shown over the playing video, which stays in view undimmed. */
    public SelectionDialog(@NonNull Context context, boolean overPlayer) {
        super(context, overPlayer ? R.style.CustomDialogStyle : R.style.CustomDialogStyleDim);
        setContentView(R.layout.dialog_select);
        recyclerView = findViewById(R.id.list);
    }

    /** Empties the list and its selection, before setAdapter fills it. */
    public void prepare() {
        selected = -1;
        recyclerView.setAdapter(null);
    }

    /** Shows list with the row at selected marked; diff tells equal rows apart (null: equals). */
    public void setAdapter(SelectionListener<T> listener, DiffUtil.ItemCallback<T> diff, List<T> list, int selected) {
        this.selected = selected;
        // Without a diff, rows are matched and compared by equals for both identity and contents.
        ListAdapter<T, RecyclerView.ViewHolder> adapter = new ListAdapter<T, RecyclerView.ViewHolder>(diff != null ? diff : new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return Objects.equals(oldItem, newItem);
            }
        }) {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_select, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                T item = getItem(position);
                TextView name = holder.itemView.findViewById(R.id.tvName);
                name.setText(listener.getDisplayName(item));
                // The marked row is drawn blue and the others white.
                name.setTextColor(position == SelectionDialog.this.selected ? 0xFF1890FF : 0xFFFFFFFF);
                holder.itemView.setOnClickListener(view -> {
                    int old = SelectionDialog.this.selected;
                    // The position is read at click time, because the position the row was bound
                    // at may be stale after the list changes.
                    int picked = holder.getBindingAdapterPosition();
                    SelectionDialog.this.selected = picked;
                    listener.onItemSelected(getItem(picked), picked);
                    notifyItemChanged(picked);
                    // Only a different previous row needs its own redraw; clicking the marked row
                    // again redraws it once.
                    if (old >= 0 && old != picked) {
                        notifyItemChanged(old);
                    }
                });
            }
        };
        // A fresh adapter has no old list, so the list is applied without a diff.
        adapter.submitList(list);
        recyclerView.setAdapter(adapter);
        // The scroll is posted so it runs after the list is laid out.
        if (selected >= 0) {
            Ref.IntRef index = new Ref.IntRef();
            index.element = selected;
            recyclerView.post(new ScrollToIndexRunnable(this, index));
        }
    }
}
