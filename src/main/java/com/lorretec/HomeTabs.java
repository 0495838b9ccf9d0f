/*
 * Builds, loads and saves a list of tab entries. Tab ids and names are parallel lists matched by
 * position, and drawable ids are always looked up in TAB_DRAWABLES by tab id rather than taken
 * from storage. loadTabs reads the list cached under "home_tab_list" or falls back to the nine
 * defaults, while saveTabs sorts a list by tabIndex, stores it under the same key and posts an
 * event on the default EventBus.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.HomeTabBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;
import com.blankj.utilcode.util.CollectionUtils;

public class HomeTabs {

    public static final ArrayList<String> TAB_IDS = new ArrayList<>(Arrays.asList("history", "live", "search", "config", "line", "drive", "collect", "push", "setting"));

    public static final ArrayList<String> TAB_NAMES = new ArrayList<>(Arrays.asList("历史", "直播", "搜索", "配置", "线路", "网盘", "收藏", "推送", "设置"));

    // tab id -> drawable resource id
    public static final HashMap<String, Integer> TAB_DRAWABLES = new HashMap<>();

    // 默认的 9 个活动图标
    public static ArrayList<HomeTabBean> createDefaultTabs() {
        ArrayList<HomeTabBean> tabs = new ArrayList<>();
        // The bound 9 matches the size of both lists, so index i pairs TAB_IDS[i] with
        // TAB_NAMES[i], e.g. index 1 gives id "live".
        for (int index = 0; index < 9; index++) {
            HomeTabBean bean = new HomeTabBean();
            bean.tabName = TAB_NAMES.get(index);
            bean.tabId = TAB_IDS.get(index);
            bean.tabIndex = index;
            bean.drawableId = TAB_DRAWABLES.get(bean.tabId);
            bean.visible = true;
            tabs.add(bean);
        }
        return tabs;
    }

    public static ArrayList<HomeTabBean> loadTabs() {
        ArrayList<HomeTabBean> tabs = AppUtils.getCachedObjectList("home_tab_list", HomeTabBean.class);
        if (CollectionUtils.isEmpty(tabs)) {
            tabs = createDefaultTabs();
        } else {
            for (HomeTabBean bean : tabs) {
                // Drawable ids of cached tabs are reassigned from the map.
                bean.drawableId = TAB_DRAWABLES.get(bean.tabId);
            }
        }
        return tabs;
    }

    public static void saveTabs(ArrayList<HomeTabBean> tabs) {
        // A null or empty list is neither stored nor announced.
        if (CollectionUtils.isEmpty(tabs)) {
            return;
        }
        // Sorts the caller's list in place by ascending tabIndex, so tabs with indexes 3, 0 and 1
        // are saved in the order 0, 1, 3.
        Collections.sort(tabs, new Comparator<Object>() {

            @Override
            public int compare(Object lhs, Object rhs) {
                HomeTabBean bean1 = (HomeTabBean) lhs;
                HomeTabBean bean2 = (HomeTabBean) rhs;
                int index1 = bean1.tabIndex;
                int index2 = bean2.tabIndex;
                if (index1 > index2) {
                    return 1;
                } else if (index1 < index2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        PrefsUtils.put("home_tab_list", tabs);
        EventBus.getDefault().post(new Event(18));
    }
}
