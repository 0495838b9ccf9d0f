/*
 * HTTP callback for the store-house dialog's source list. The response body is read as a string,
 * and both live and cached results go to the dialog's load handler along with the requested bean.
 * On failure it hides the loading view, shows an empty list and toasts the error.
 */
package com.lorretec;

import android.content.Context;
import android.widget.Toast;

import com.github.tvbox.osc.bean.MoreSourceBean;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.ResponseBody;

final public class MoreSourceCallback extends StringResponseConverter {

    public final StoreHouseDialog owner;

    public final MoreSourceBean bean;

    public MoreSourceCallback(StoreHouseDialog dialogView, MoreSourceBean moreSourceBean) {
        this.owner = dialogView;
        this.bean = moreSourceBean;
    }


    @Override
    public void onError(CallResult<String> callResult) {
        super.onError(callResult);
        AppUtils.hideView(this.owner.loadingLayout);
        this.owner.showSources(new ArrayList<>());
        Context context = this.owner.getContext();
        StringBuilder builder = TextBuilder.newBuilder("接口拉取失败");
        // A missing result or exception makes the message null, and StringBuilder then appends the
        // text "null" to the toast.
        String message = callResult != null && callResult.exception != null ? callResult.exception.getMessage() : null;
        Toast.makeText(context, builder.append(message).toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(CallResult<String> callResult) {
        StoreHouseDialog.onSourcesLoaded(this.owner, this.bean, callResult);
    }

    @Override
    public void onCacheSuccess(CallResult<String> callResult) {
        StoreHouseDialog.onSourcesLoaded(this.owner, this.bean, callResult);
    }

    @Override
    public String parseResponse(Response response) throws IOException {
        ResponseBody body = response != null ? response.body() : null;
        // String.valueOf turns a missing response or body into the string "null" instead of
        // returning null.
        return String.valueOf(body != null ? body.string() : null);
    }


}
