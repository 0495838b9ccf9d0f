/*
 * Passes a click on one bound row to the ItemProvider that drew it, together with the holder, item
 * and position captured when the listener was made.
 */
package com.lorretec;

import android.view.View;

/** A row click handed to its provider, with the item and position of the bind. */
public final class ProviderClickListener implements View.OnClickListener {
    public final MultiItemProviderAdapter adapter;
    public final ItemProvider provider;
    public final ItemViewHolder holder;
    public final Object item;
    /**
     * This is the position at bind time; if rows move later without a rebind, the click still
     * reports this old position.
     */
    public final int position;

    public ProviderClickListener(MultiItemProviderAdapter adapter, ItemProvider provider, ItemViewHolder holder, Object item, int position) {
        this.adapter = adapter;
        this.provider = provider;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        provider.onClick(holder, view, item, position);
    }
}
