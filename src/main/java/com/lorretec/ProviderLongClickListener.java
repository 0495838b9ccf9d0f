/*
 * Passes a long press on one bound row to the ItemProvider that drew it, together with the holder,
 * item and position captured at bind time.
 */
package com.lorretec;

import android.view.View;

/** A row long press handed to its provider, with the item and position of the bind. */
public final class ProviderLongClickListener implements View.OnLongClickListener {
    public final MultiItemProviderAdapter adapter;
    public final ItemProvider provider;
    public final ItemViewHolder holder;
    public final Object item;
    public final int position;

    public ProviderLongClickListener(MultiItemProviderAdapter adapter, ItemProvider provider, ItemViewHolder holder, Object item, int position) {
        this.adapter = adapter;
        this.provider = provider;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onLongClick(View view) {
        // The provider's answer becomes the long-press result: true consumes the press, so no
        // plain click follows it.
        return provider.onLongClick(holder, view, item, position);
    }
}
