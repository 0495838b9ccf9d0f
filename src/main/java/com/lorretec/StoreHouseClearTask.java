/*
 * Background task that stores the given bean list as custom_store_house, removes
 * custom_store_house_selected and deletes every cached repository entry whose key contains
 * STORE_KEY or LINE_KEY. It first reads api_url_bean: unparsable JSON or a bean reporting
 * isServer() causes that preference to be removed. onSuccess does nothing.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.MoreSourceBean;

import java.util.Iterator;
import java.util.List;
import kotlin.text.StringsKt;
import com.blankj.utilcode.util.ThreadUtils;

public final class StoreHouseClearTask extends ThreadUtils.SimpleTask<Object> {
    public final List<MoreSourceBean> sourceBeans;
    public final Iterator<MoreSourceBean> sourceIterator;

    public StoreHouseClearTask(List<MoreSourceBean> sourceBeans, Iterator<MoreSourceBean> sourceIterator) {
        this.sourceBeans = sourceBeans;
        this.sourceIterator = sourceIterator;
    }

    @Override
    public void onSuccess(Object obj) {
    }

    @Override
    public Object doInBackground() {
        // A default bean stands in when the preference is missing or empty, so isServer() below
        // always has an object to call.
        MoreSourceBean moreSourceBean = new MoreSourceBean();
        String string = PrefsUtils.getString("api_url_bean", null);
        if (string != null && string.length() != 0) {
            try {
                moreSourceBean = GsonUtils.fromJson(string, MoreSourceBean.class);
            } catch (Exception unused) {
                // A value that fails to parse is removed, and the default bean from above is kept.
                PrefsUtils.remove("api_url_bean");
            }
        }
        if (moreSourceBean.isServer()) {
            PrefsUtils.remove("api_url_bean");
        }
        PrefsUtils.remove("custom_store_house_selected");
        PrefsUtils.put("custom_store_house", this.sourceBeans);
        Iterator<StoreEntry<?>> iterator = KeyedRepository.Holder.INSTANCE.query(null, null).iterator();
        while (iterator != null && iterator.hasNext()) {
            StoreEntry<?> cachedResponse = iterator.next();
            String key = cachedResponse.getKey();
            // Matching is case-sensitive; a key is skipped only if it has neither substring, so
            // "LINE_KEY_2" is deleted while "HISTORY" stays.
            if (!StringsKt.contains(key, "STORE_KEY", false)) {
                if (!StringsKt.contains(key, "LINE_KEY", false)) {
                    continue;
                }
            }
            // The entry is dropped from the iterated result, then deleted in the repository by its
            // key.
            iterator.remove();
            KeyedRepository.Holder.INSTANCE.removeByKey(cachedResponse.getKey());
        }
        // Nothing is produced, and onSuccess ignores its argument.
        return null;
    }
}
