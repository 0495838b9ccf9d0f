package com.lorretec;

import android.app.AlertDialog;
import android.content.Context;

/** Shown when sniffing switches to the xwalk web view. */
public final class WebViewHintDialog extends AlertDialog {
    public WebViewHintDialog(Context context) {
        super(context);
        setMessage("已切换为xwalk嗅探");
    }
}
