/*
 * Tells DiffUtil that two items are the same and unchanged exactly when their index fields are
 * equal. The fragment passed to the constructor is ignored.
 */
package com.lorretec;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class IndexDiffCallback extends DiffUtil.ItemCallback<IndexedItem> {

    public IndexDiffCallback(PlayFragment fragment) {
    }

    @Override
    public boolean areItemsTheSame(@NonNull IndexedItem oldItem, @NonNull IndexedItem newItem) {
        return oldItem.index == newItem.index;
    }

    @Override
    public boolean areContentsTheSame(@NonNull IndexedItem oldItem, @NonNull IndexedItem newItem) {
        return oldItem.index == newItem.index;
    }
}
