/*
 * Runnable that asks the source's CSP for player content using the flag, id and VIP parse flags,
 * reads the url field from the returned JSON, and posts a DownloadStartTask with the context,
 * title and that url to the owner's handler.
 */
package com.lorretec;

import android.content.Context;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.bean.SourceBean;

import org.json.JSONObject;

public final class ParseUrlTask implements Runnable {
    public final SourceBean sourceBean;
    public final String flag;
    public final String id;
    public final DownloadListener owner;
    public final Context context;
    public final String title;

    public ParseUrlTask(SourceBean sourceBean, String flag, String id, DownloadListener downloadListener, Context context, String title) {
        this.sourceBean = sourceBean;
        this.flag = flag;
        this.id = id;
        this.owner = downloadListener;
        this.context = context;
        this.title = title;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // A failing source, a parse error or a missing url key goes to the catch, which shows
            // a failure toast instead of starting the download.
            String playerContent = SourceManager.get().getCSP(sourceBean).playerContent(flag, id, SourceManager.get().getVipParseFlags());
            String url = new JSONObject(playerContent).get("url").toString();
            // The download itself starts on the owner's handler, not on the thread running this
            // task.
            owner.getHandler().post(new DownloadStartTask(owner, context, title, url));
        } catch (Throwable th) {
            th.printStackTrace();
            ToastUtils utils = new ToastUtils();
            utils.setGravity(Gravity.CENTER, 0, 0);
            utils.show("解析失败，无法下载");
        }
    }
}
