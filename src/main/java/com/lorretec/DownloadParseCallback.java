/*
 * Turns a download-info response into a download. parseResponse returns the body text, and
 * onSuccess reads it as JSON, takes its url field and posts a DownloadTask to the listener's
 * handler. An error result or any failure while parsing shows a toast instead.
 */
package com.lorretec;

import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadParseCallback extends BaseConverter {
	public final DownloadListener listener;
	public final Context context;
	public final String key;
	public final String flag;
	public final String savePath;

	public DownloadParseCallback(String key, String flag, DownloadListener listener, Context context, String savePath) {
		this.key = key;
		this.flag = flag;
		this.listener = listener;
		this.context = context;
		this.savePath = savePath;
	}

	@Override
	public void onError(CallResult response) {
		Intrinsics.checkNotNull(response, "response");
		super.onError(response);
		ToastUtils toast = new ToastUtils();
		toast.setGravity(17, 0, 0);
		toast.show("解析失败，无法下载");
	}

	@Override
	public void onSuccess(CallResult response) {
		Intrinsics.checkNotNull(response, "response");
		String json = (String) response.data;
		try {
			JSONObject obj = new JSONObject(json);
			obj.put("key", key);
			if (!obj.has("flag")) {
				obj.put("flag", flag);
			}

			// A missing url field throws, and the catch below turns that into the toast.
			String url = obj.get("url").toString();
			Handler handler = listener.getHandler();
			handler.post(new DownloadTask(listener, context, savePath, url));
		} catch (Throwable th) {
			th.printStackTrace();
			ToastUtils toast = new ToastUtils();
			toast.setGravity(17, 0, 0);
			toast.show("解析失败，无法下载");
		}
	}

	@Override
	public Object parseResponse(Response response) throws IOException {
		Intrinsics.checkNotNull(response, "response");
		// A response without a body is reported as an IllegalStateException rather than as a null
		// result.
		if (response.body() != null) {
			return response.body().string();
		} else {
			throw new IllegalStateException("网络请求错误");
		}
	}
}
