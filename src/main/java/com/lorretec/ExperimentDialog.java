/*
 * Builds a dialog of four lab settings, each tied to one boolean preference in PrefsUtils. The
 * constructor reads each stored value to pick its entry's label, then hands the entries to
 * SelectionDialog's adapter. Choosing an entry runs the listener, which picks a preference key by
 * the entry's type code, not its position, stores the negated value and rewrites that entry's
 * title. Nothing is cached beyond the titles, so each choice reads the preference afresh.
 */
package com.lorretec;

import android.content.Context;
import android.widget.TextView;

import androidx.media.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Dialog of boolean settings held in PrefsUtils. Choosing an item flips its preference and
 * relabels that item in place.
 */
public final class ExperimentDialog extends SelectionDialog<ExperimentDialog.SettingItem> {
    /**
     * Fixed list of the four entries, built once in the constructor and passed to the adapter;
     * selection changes the titles of these same objects.
     */
    public final List<SettingItem> items;

    /**
     * One dialog entry: title is the label the adapter shows, type is the code the selection
     * listener dispatches on.
     */
    public static final class SettingItem {
        /**
         * Starts as "" so the label is non-null even before setTitle runs.
         */
        public String title = "";
        public int type;

        public final void setTitle(String str) {
            // Throws when str is null, so a title set through here is never null.
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.title = str;
        }
    }

    public ExperimentDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // Display order is ads, search, auto source change, short videos; the type codes don't
        // follow position (position 2 carries type 0).
        SettingItem[] settingItemArr = new SettingItem[4];
        SettingItem adsItem = new SettingItem();
        // Each label is built from the stored value, so the list opens matching current settings.
        // Unset keys use the defaults passed here.
        adsItem.setTitle(PrefsUtils.getBoolean("exo_ads_forbid", true) ? "已开启去广告" : "已关闭去广告");
        adsItem.type = 1;
        settingItemArr[0] = adsItem;
        SettingItem searchItem = new SettingItem();
        searchItem.setTitle(PrefsUtils.getBoolean("search_result_type", true) ? "搜索结果以影视名匹配" : "搜索结果以影视+演员名匹配");
        searchItem.type = 3;
        settingItemArr[1] = searchItem;
        SettingItem autoChangeItem = new SettingItem();
        autoChangeItem.setTitle(PrefsUtils.getBoolean("isAutoChangeSource", false) ? "已开启自动换源" : "已关闭自动换源");
        autoChangeItem.type = 0;
        settingItemArr[2] = autoChangeItem;
        SettingItem shortVideoItem = new SettingItem();
        shortVideoItem.setTitle(PrefsUtils.getBoolean("forbid_2min_video", true) ? "已屏蔽小于2分钟的解析视频" : "小于2分钟的解析视频正常播放");
        shortVideoItem.type = 4;
        settingItemArr[3] = shortVideoItem;
        // Wraps the array as a fixed-size list, so entries can be relabelled but not added or
        // removed.
        this.items = CollectionsKt.listOf(settingItemArr);
        ((TextView) findViewById(R.id.title)).setText("影视仓实验室");
        setAdapter(new SelectionDialog.SelectionListener() {
            @Override
            public String getDisplayName(Object obj) {
                SettingItem settingItem = (SettingItem) obj;
                // A null item yields a null label.
                String label = settingItem == null ? null : settingItem.title;
                // Throws NullPointerException on a null label, so a null item stops here instead
                // of returning a label.
                Intrinsics.checkNotNull(label);
                return label;
            }

            @Override
            public void onItemSelected(Object obj, int position) {
                SettingItem item = (SettingItem) obj;
                // Boxed so a null item gives a null type, which fails every check below and
                // returns without effect.
                Integer type = item == null ? null : item.type;
                // Dispatches on type: 0 isAutoChangeSource, 1 exo_ads_forbid, 3
                // search_result_type, 4 forbid_2min_video. A null item or any other type does
                // nothing.
                if (type == null || type.intValue() != 0) {
                    if (type == null || type.intValue() != 1) {
                        if (type == null || type.intValue() != 2) {
                            if (type == null || type.intValue() != 3) {
                                if (type != null && type.intValue() == 4) {
                                    // invert is the new value; an unset key reads as true, so the
                                    // first choice stores false and shows the label for normal
                                    // playback.
                                    boolean invert = !PrefsUtils.getBoolean("forbid_2min_video", true);
                                    item.setTitle(invert ? "已屏蔽小于2分钟的解析视频" : "小于2分钟的解析视频正常播放");
                                    PrefsUtils.putBoolean("forbid_2min_video", invert);
                                    return;
                                }
                                return;
                            }
                            // Unset reads as true, so the first choice switches to matching by
                            // title plus actor names.
                            boolean invert = !PrefsUtils.getBoolean("search_result_type", true);
                            item.setTitle(invert ? "搜索结果以影视名匹配" : "搜索结果以影视+演员名匹配");
                            PrefsUtils.putBoolean("search_result_type", invert);
                            return;
                        }
                        // After storing, a false value also opens WebViewHintDialog.
                        boolean invert = !PrefsUtils.getBoolean("parse_webview", true);
                        item.setTitle(invert ? "系统嗅探" : "xwalk嗅探");
                        PrefsUtils.putBoolean("parse_webview", invert);
                        if (!invert) {
                            new WebViewHintDialog(getContext()).show();
                            return;
                        }
                        return;
                    }
                    // Each branch reads the stored value, negates it, relabels the item for the
                    // new value, then stores it. For example, a stored true becomes false and the
                    // item shows the disabled label.
                    boolean invert = !PrefsUtils.getBoolean("exo_ads_forbid", true);
                    item.setTitle(invert ? "已开启去广告" : "已关闭去广告");
                    PrefsUtils.putBoolean("exo_ads_forbid", invert);
                    return;
                }
                // This key defaults to false, unlike the others, so the first choice turns
                // automatic source change on.
                boolean invert = !PrefsUtils.getBoolean("isAutoChangeSource", false);
                item.setTitle(invert ? "已开启自动换源" : "已关闭自动换源");
                PrefsUtils.putBoolean("isAutoChangeSource", invert);
            }
        }, new SettingDiffCallback(), this.items, -1);
    }
}
