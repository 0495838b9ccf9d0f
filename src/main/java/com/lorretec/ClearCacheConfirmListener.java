package com.lorretec;

import android.content.DialogInterface;

/** Confirmed: empties the cached objects, the kept HTTP replies and the app's cache folder. */
public final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    public final SettingsFragment holder;

    public ClearCacheConfirmListener(SettingsFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppDatabase.getInstance().cacheDao().clear();
        KeyedRepository.Holder.INSTANCE.clear();
        FileUtils.deleteRecursively(holder.requireContext().getCacheDir());
    }
}
