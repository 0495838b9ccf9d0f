package com.lorretec;

import android.content.DialogInterface;
import org.greenrobot.eventbus.EventBus;

public class DismissListener implements DialogInterface.OnDismissListener {

    public DismissListener(DetailMenuDialog dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(this);
    }
}
