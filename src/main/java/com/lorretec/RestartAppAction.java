package com.lorretec;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RestartAppAction extends Lambda implements Function0 {

    public final StoreHouseDialog dialog;

    @Override
    public Object invoke() {
        restartApp();
        return Unit.INSTANCE;
    }

    public RestartAppAction(StoreHouseDialog dialogView) {
        super(0);
        this.dialog = dialogView;
    }

    public final void restartApp() {
        Intent intent;
        Context context = this.dialog.context;
        try {
            // Runs before the intent is built. Any exception here or later is swallowed, so the
            // restart silently does not happen.
            SourceManager.release();
            if (context != null) {
                intent = new Intent(context, HomeActivity.class);
                // An existing HomeActivity is reused and activities above it finish.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                // No context of our own: start from the application context in a new task
                context = App.getInstance();
                intent = new Intent(context, HomeActivity.class);
                // A non-activity context needs NEW_TASK to start an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("JAR_INIT_OK", false);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
