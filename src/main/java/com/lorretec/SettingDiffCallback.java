package com.lorretec;

import androidx.recyclerview.widget.DiffUtil;

public final class SettingDiffCallback extends DiffUtil.ItemCallback<ExperimentActivity.SettingItem> {
    @Override
    public boolean areContentsTheSame(ExperimentActivity.SettingItem oldItem, ExperimentActivity.SettingItem newItem) {
        o31.OooO0o(oldItem, "oldItem");
        o31.OooO0o(newItem, "newItem");
        // Only type is compared, so items of the same type count as unchanged even after setTitle
        // changes the label.
        return oldItem.type == newItem.type;
    }

    @Override
    public boolean areItemsTheSame(ExperimentActivity.SettingItem oldItem, ExperimentActivity.SettingItem newItem) {
        o31.OooO0o(oldItem, "oldItem");
        o31.OooO0o(newItem, "newItem");
        return o31.OooO00o(oldItem, newItem);
    }
}
