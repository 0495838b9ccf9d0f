/*
 * Adapter that maps each item to a view type through getItemType and leaves layout and binding to
 * the ItemProvider stored for that type in itemProviders. convert binds through the provider and,
 * for each adapter-level click listener that is unset, sends row clicks to the provider.
 * itemProviders must hold a provider for every type that getItemType can return.
 */
package com.lorretec;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

public abstract class MultiItemProviderAdapter<T, V extends ItemViewHolder> extends BaseQuickAdapter<T, V> {
    public ProviderManager providerManager;
    public SparseArray<ItemProvider> itemProviders;

    public MultiItemProviderAdapter(@Nullable List<T> list) {
        super(0, list);
    }

    public abstract int getItemType(T item);

    @Override
    public int getItemViewType(int position) {
        return getItemType(mData.get(position));
    }

    /** Rows are inflated from the layout of their type's provider. */
    @Override
    public int getLayoutId(int viewType) {
        // A view type with no provider makes get return null, and the call then throws
        // NullPointerException.
        return itemProviders.get(viewType).getLayoutId();
    }

    @Override
    public void convert(V holder, T item) {
        int itemViewType = holder.getItemViewType();
        ItemProvider itemProvider = this.itemProviders.get(itemViewType);
        // Fails with NullPointerException before any binding when the type has no provider.
        Objects.requireNonNull(itemProvider);
        int layoutPosition = holder.getLayoutPosition();
        itemProvider.convert(holder, item, layoutPosition);
        BaseQuickAdapter.OnItemClickListener clickListener = this.onItemClickListener;
        BaseQuickAdapter.OnItemLongClickListener longClickListener = this.itemLongClickListener;
        // Provider listeners are installed only for the adapter listener fields that are unset, and
        // they keep the item and position from this bind.
        if (clickListener == null || longClickListener == null) {
            View view = holder.itemView;
            if (clickListener == null) {
                // The listener keeps the item and position from this bind, and the next bind
                // replaces it.
                view.setOnClickListener(new ProviderClickListener(this, itemProvider, holder, item, layoutPosition));
            }
            if (longClickListener == null) {
                view.setOnLongClickListener(new ProviderLongClickListener(this, itemProvider, holder, item, layoutPosition));
            }
        }
    }
}
