package com.lorretec;

import android.content.Context;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.bean.SourceBean;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that resolves a play URL for a download, then posts the download start to the
 * listener's handler.
 */
public final class ParseUrlTask implements Runnable {
    public final SourceBean sourceBean;
    public final String flag;
    public final String id;
    public final DownloadListener owner;
    public final Context context;
    public final String title;

    public ParseUrlTask(SourceBean sourceBean, String str, String str2, DownloadListener downloadListener, Context context, String str3) {
        this.sourceBean = sourceBean;
        this.flag = str;
        this.id = str2;
        this.owner = downloadListener;
        this.context = context;
        this.title = str3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SourceBean sourceBean = this.sourceBean;
        String str = this.flag;
        String str2 = this.id;
        DownloadListener downloadListener = this.owner;
        Context context = this.context;
        String str3 = this.title;
        Intrinsics.checkNotNull(downloadListener, "this$0");
        Intrinsics.checkNotNull(context, "$context");
        try {
            // A failing source, a parse error or a missing url key goes to the catch, which shows
            // a failure toast instead of starting the download.
            String playerContent = SourceManager.get().getCSP(sourceBean).playerContent(str, str2, SourceManager.get().getVipParseFlags());
            String url = new JSONObject(playerContent).get("url").toString();
            downloadListener.getHandler().post(new DownloadStartTask(downloadListener, context, str3, url));
        } catch (Throwable th) {
            th.printStackTrace();
            ToastUtils utils = new ToastUtils();
            utils.setGravity(Gravity.CENTER, 0, 0);
            utils.show("解析失败，无法下载");
        }
    }
}
