/*
 * Wraps one RecyclerView row view and caches its child views by id, so repeated lookups skip
 * findViewById. It also offers chained setters for visibility and text. setClickListeners records
 * the clickable ids and sends each child click to the adapter's item-child click listener,
 * together with the row position. The adapter field must be set before any click or
 * getItemPosition call, since both read it.
 */
package com.lorretec;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.Objects;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    //控件缓存及控件id集合
    public final SparseArray<View> views = new SparseArray<>();
    /**
     * Keeps insertion order and ignores an id that is added twice.
     */
    public final LinkedHashSet<Integer> clickableIds = new LinkedHashSet<>();
    public final LinkedHashSet<Integer> childIds = new LinkedHashSet<>();

    public BaseQuickAdapter adapter;

    public static int getItemPosition(ItemViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();
        // Throws NullPointerException when no adapter has been assigned.
        Objects.requireNonNull(viewHolder.adapter);
        // getLayoutPosition is negative when the holder is not laid out, for example -1. Clamping
        // it gives the listener position 0 instead.
        if (position < 0) {
            position = 0;
        }
        return position;
    }

    public ItemViewHolder setClickListeners(@IdRes int... ids) {
        for (int id : ids) {
            clickableIds.add(id);
            View view = findView(id);
            // An id with no matching view is still recorded in clickableIds, but it gets no click
            // listener.
            if (view != null) {
                if (!view.isClickable()) view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemViewHolder holder = ItemViewHolder.this;
                        // The listener is read at click time, so a listener set on the adapter
                        // after binding still receives clicks.
                        BaseQuickAdapter.OnItemChildClickListener listener = holder.adapter.onItemChildClickListener;
                        if (listener != null)
                            listener.onItemChildClick(adapter, view, getItemPosition(holder));
                    }
                });
            }
        }
        return this;
    }

    public <T extends View> T findView(@IdRes int id) {
        View view = views.get(id);
        // An id with no view stores null, which reads back as a miss, so findViewById runs again
        // on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // This cast is unchecked, so a view of the wrong type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public ItemViewHolder setVisible(@IdRes int viewId, boolean visible) {
        // Hiding here uses GONE, which frees the view's space in the layout. setInvisible keeps
        // that space.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ItemViewHolder setInvisible(@IdRes int viewId, boolean visible) {
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ItemViewHolder setText(@IdRes int viewId, CharSequence value) {
        // The view for viewId must be a TextView, or the assignment throws ClassCastException.
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

}
