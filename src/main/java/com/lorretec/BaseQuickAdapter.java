/*
 * Adapts a list of items to RecyclerView rows of one layout. onCreateViewHolder inflates a row,
 * ties its holder back to the adapter and wires the row's click and long-click to the listeners
 * set here, and onBindViewHolder hands each row's item to the subclass's convert. mData alone
 * gives the row count and the items, so setNewData and addItems change it and then notify the
 * view. The context is taken when the adapter is attached and again from the parent each time a
 * row is created.
 */
package com.lorretec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter base: one row layout, the rows' data in mData, and item, child and long-click
 * listeners. Subclasses bind a row in convert.
 */
public abstract class BaseQuickAdapter<T, VH extends ItemViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public final int layoutResId;
    public List<T> mData;
    public Context context;
    public RecyclerView recyclerView;
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public OnItemChildClickListener onItemChildClickListener;
    public OnItemChildLongClickListener onItemChildLongClickListener;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty modifiable one, so getItemCount and addItems never meet
        // null; a given list is kept as it is, not copied, so the adapter and the caller share it.
        this.mData = data == null ? new ArrayList<>() : data;
    }

    public abstract void convert(VH holder, T item);

    /** The layout of rows of viewType. */
    public int getLayoutId(int viewType) {
        // Every view type gets the same layout here; an override can return one per type, and
        // onCreateViewHolder inflates whatever this returns.
        return layoutResId;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setNewData(@Nullable List<T> data) {
        // Same null rule as the constructor; notifyDataSetChanged redraws every row, since the old
        // and new lists have nothing in common.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Appends items at the end of the list. */
    @SuppressWarnings("unchecked")
    public void addItems(List items) {
        // The start is read before addAll so the inserted range begins at the old end: with 5
        // rows, adding 3 items notifies positions 5 to 7.
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent on each creation, so inflation uses the context of the list the
        // row goes into.
        context = parent.getContext();
        VH holder = (VH) new ItemViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(view -> {
            // The listener field is read at click time, not when the row is made, so a listener
            // set later still applies; the position is also looked up then, because rows can move
            // after binding.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, view, ItemViewHolder.getItemPosition(holder));
            }
        });
        // With no long-click listener this returns false, so the press is not consumed.
        holder.itemView.setOnLongClickListener(view ->
                itemLongClickListener != null && new ItemLongClickListener(this, holder).onLongClick(view));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, mData.get(position));
    }
}
