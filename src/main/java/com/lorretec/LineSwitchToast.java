/*
 * Runs as a Kotlin no-argument callback: it reloads the player through the host's context, then
 * shows a fixed toast message and returns null.
 */
package com.lorretec;

import com.blankj.utilcode.util.ToastUtils;

import kotlin.jvm.functions.Function0;

public final class LineSwitchToast implements Function0<Object> {
    public final ActivityHost host;

    public LineSwitchToast(ActivityHost activityHost) {
        this.host = activityHost;
    }

    @Override
    public final Object invoke() {
        PlayerUtils.reload(this.host.getContext(), false, true);
        // The toast is shown only after the reload call returns.
        ToastUtils utils = new ToastUtils();
        utils.show("\u7ebf\u8def\u5df2\u5207\u6362\uff0c\u82e5\u52a0\u8f7d\u6570\u636e\u5931\u8d25\u53ef\u5c1d\u8bd5\u5207\u6362\u9996\u9875\u6570\u636e\u6e90\u6216\u8005\u518d\u6b21\u5207\u6362\u7ebf\u8def");
        return null;
    }
}
