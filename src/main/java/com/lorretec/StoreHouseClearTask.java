package com.lorretec;

import com.github.tvbox.osc.bean.MoreSourceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.blankj.utilcode.util.ThreadUtils;

/**
 * Saves sourceBeans as the store-house list and clears the selected store-house. It then walks
 * cached responses with store or line keys.
 */
public final class StoreHouseClearTask extends ThreadUtils.SimpleTask<Object> {
    public final List<MoreSourceBean> sourceBeans;
    public final Iterator<MoreSourceBean> sourceIterator;

    public StoreHouseClearTask(List<MoreSourceBean> list, Iterator<MoreSourceBean> list2) {
        this.sourceBeans = list;
        this.sourceIterator = list2;
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public Object doInBackground() {
        Object moreSourceBean = new MoreSourceBean();
        // A missing or empty api_url_bean leaves the default bean. One that fails to parse is
        // deleted and the default bean is used.
        String string = PrefsUtils.getString("api_url_bean", null);
        if (string != null && string.length() != 0) {
            try {
                moreSourceBean = GsonUtils.fromJson(string, MoreSourceBean.class);
            } catch (Exception unused) {
                PrefsUtils.remove("api_url_bean");
            }
        }
        // A saved bean marked as server is also discarded.
        if (((MoreSourceBean) moreSourceBean).isServer()) {
            PrefsUtils.remove("api_url_bean");
        }
        PrefsUtils.remove("custom_store_house_selected");
        PrefsUtils.put("custom_store_house", this.sourceBeans);
        Iterator iterator = ((ArrayList) KeyedRepository.Holder.INSTANCE.query(null, null)).iterator();
        while (iterator != null && iterator.hasNext()) {
            StoreEntry<?> cachedResponse = (StoreEntry<?>) iterator.next();
            String key = cachedResponse.getKey();
            Intrinsics.checkNotNullExpressionValue(key, "next.key");
            // Only keys containing STORE_KEY or LINE_KEY reach the removal below. Every other
            // entry is skipped.
            if (!StringsKt.contains(key, "STORE_KEY", false)) {
                String lineKey = cachedResponse.getKey();
                Intrinsics.checkNotNullExpressionValue(lineKey, "next.key");
                if (!StringsKt.contains(lineKey, "LINE_KEY", false)) {
                    continue;
                }
            }
            iterator.remove();
            KeyedRepository.Holder.INSTANCE.removeByKey(cachedResponse.getKey());
        }
        // Nothing is produced, and onSuccess ignores its argument.
        return null;
    }
}
