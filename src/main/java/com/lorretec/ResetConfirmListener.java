package com.lorretec;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.github.tvbox.osc.ui.activity.HomeActivity;

/**
 * Confirmed: the app goes back to its installed state (settings, database and cache emptied) and
 * starts again from the home screen.
 */
public final class ResetConfirmListener implements DialogInterface.OnClickListener {
    public final SettingsFragment holder;

    public ResetConfirmListener(SettingsFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = holder.requireContext();
        PrefsUtils.clear();
        AppDatabase.getInstance().clearAllTables();
        KeyedRepository.Holder.INSTANCE.clear();
        FileUtils.deleteRecursively(context.getCacheDir());
        SourceManager.release();
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
