/*
 * Deletes one saved API source from history when its delete control is clicked. It removes
 * matching entries from the cached list and the item from the adapter, refreshes the row, saves
 * the list and shows a centred toast. Items that aren't MoreSourceBean do nothing.
 */
package com.lorretec;

import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.bean.MoreSourceBean;

import java.util.ArrayList;
import java.util.Iterator;

public final class HistoryItemDeleteClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final Object item;
    public final int position;

    @Override
    public final void onClick(View view) {
        HistoryAdapter historyAdapter = this.adapter;
        Object object = this.item;
        int n = this.position;
        if (object instanceof MoreSourceBean) {
            ArrayList<MoreSourceBean> cachedObjectList = AppUtils.getCachedObjectList("api_history_list", MoreSourceBean.class);
            Iterator iterator = cachedObjectList.iterator();
            while (iterator.hasNext()) {
                MoreSourceBean moreSourceBean = (MoreSourceBean)iterator.next();
                // An entry matches only when both URL and name are equal, and every match is
                // removed, so duplicates go together.
                if (!moreSourceBean.getSourceUrl().equals(((MoreSourceBean)object).getSourceUrl()) || !moreSourceBean.getSourceName().equals(((MoreSourceBean)object).getSourceName())) continue;
                iterator.remove();
            }
            // The item is removed by equality, while position n only drives the notifications, so
            // n must still be the item's index.
            historyAdapter.items.remove(object);
            historyAdapter.notifyItemRemoved(n);
            // Rebinds whatever row now sits at n after the removal.
            historyAdapter.notifyItemChanged(n);
            // The save and the toast happen even when no cached entry matched.
            PrefsUtils.saveObjectList("api_history_list", cachedObjectList);
            ToastUtils toastUtils = new ToastUtils();
            // The toast is centred with no offset.
            toastUtils.setGravity(Gravity.CENTER, 0, 0);
            toastUtils.show("\u5220\u9664\u6210\u529f");
        }
    }

    public HistoryItemDeleteClickListener(HistoryAdapter historyAdapter, Object object, int n) {
        this.adapter = historyAdapter;
        this.item = object;
        this.position = n;
    }
}
