/*
 * DiffUtil callback for lists of ExperimentDialog.SettingItem, where both checks reject null items
 * before comparing.
 */
package com.lorretec;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

public final class SettingDiffCallback extends DiffUtil.ItemCallback<ExperimentDialog.SettingItem> {
    @Override
    public boolean areContentsTheSame(ExperimentDialog.SettingItem oldItem, ExperimentDialog.SettingItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Contents count as unchanged when the type fields match, whatever the other fields hold.
        return oldItem.type == newItem.type;
    }

    @Override
    public boolean areItemsTheSame(ExperimentDialog.SettingItem oldItem, ExperimentDialog.SettingItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Row identity rests on SettingItem's equals, and DiffUtil only asks about contents for
        // pairs this reports as true.
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
