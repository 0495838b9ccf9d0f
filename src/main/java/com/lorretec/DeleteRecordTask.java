/*
 * Looks up, in the background, the history record stored under the cache key and the video's id,
 * and deletes it when one is found. Nothing happens on success.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.VodInfo;
import com.blankj.utilcode.util.ThreadUtils;

public class DeleteRecordTask extends ThreadUtils.SimpleTask<Object> {
    public final String cacheKey;
    public final VodInfo vodInfo;
    public DeleteRecordTask(String cacheKey, VodInfo vodInfo) {
        this.cacheKey = cacheKey;
        this.vodInfo = vodInfo;
    }
    @Override
    public Object doInBackground() {
        // vodInfo must be non-null, because its id is read here.
        VodRecord history = AppDatabase.getInstance().historyDao().findByKey(cacheKey, vodInfo.id);
        // When no record exists, nothing is deleted, so a repeated run has no effect.
        if (history != null) AppDatabase.getInstance().historyDao().delete(history);
        return null;
    }

    @Override
    public void onSuccess(Object result) {
    }
}
