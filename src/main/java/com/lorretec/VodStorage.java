/*
 * Reads and writes watch history and server configs through the app database, saving each VodInfo
 * as JSON in a VodRecord keyed by source key and vod id. History reads first trim the table to a
 * cap set in preferences, then decode recent records and drop any that fail to parse, lack a name,
 * or point to a source SourceManager does not know, unless the source key contains "TVBOX_DRIVE".
 * Writes serialize with a Gson that leaves out VodInfo's seriesFlags and seriesMap fields.
 */
package com.lorretec;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.github.tvbox.osc.bean.VodInfo;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import com.blankj.utilcode.util.ThreadUtils;

public class VodStorage {

    public static List<AlistServer> getConfigList() {
        return AppDatabase.getInstance().configDao().getAll();
    }

    public static List<VodInfo> getHistory(int size) {
        int num = AppDatabase.getInstance().historyDao().getCount();
        // The cap is the "history_num" preference, 100 when unset, passed through
        // NumberUtils.limit.
        int max = NumberUtils.limit(PrefsUtils.getInt("history_num", 100));
        // Trims only when the count is over the cap, for example 120 records with a cap of 100
        // calls trim(100) before the read.
        if (num > max) {
            AppDatabase.getInstance().historyDao().trim(max);
        }
        List<VodRecord> vodHistories = AppDatabase.getInstance().historyDao().getRecent(size);
        ArrayList<VodInfo> vodInfos = new ArrayList<>();
        if (vodHistories != null) {
            for (VodRecord vi : vodHistories) {
                VodInfo vodInfo = null;
                try {
                    if (vi.dataJson != null && !TextUtils.isEmpty(vi.dataJson)) {
                        // If parsing throws, vodInfo stays null and this record is skipped instead
                        // of ending the whole read.
                        vodInfo = VodStorage.getGson().fromJson(vi.dataJson, new TypeToken<VodInfo>() {
                        }.getType());
                        vodInfo.sourceKey = vi.sourceKey;
                        if (!vodInfo.sourceKey.contains("TVBOX_DRIVE")) {
                            Object site = SourceManager.get().getSource(vodInfo.sourceKey);
                            if (site == null || vodInfo.name == null) {
                                vodInfo = null;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (vodInfo != null) {
                    vodInfos.add(vodInfo);
                }
            }

        }
        return vodInfos;
    }

    /**
     * Used only for serialization, so saved JSON leaves out these two VodInfo fields while reading
     * still fills them if the JSON has them.
     */
    public static ExclusionStrategy skipVodFieldsStrategy = new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return (f.getDeclaringClass() == VodInfo.class && f.getName().equals("seriesFlags")) || (f.getDeclaringClass() == VodInfo.class && f.getName().equals("seriesMap"));
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    };

    public static Gson getGson() {
        // A new Gson is built on every call.
        return new GsonBuilder().addSerializationExclusionStrategy(skipVodFieldsStrategy).create();
    }

    public static void saveConfig(@NonNull String name, @NonNull ServerType.ConfigType configType, JsonObject config) {
        AlistServer cfg = new AlistServer();
        cfg.name = name;
        // Saves the enum ordinal, so the stored number depends on the order of the constants in
        // ConfigType.
        cfg.type = configType.ordinal();
        cfg.configJson = config == null ? null : config.toString();
        AppDatabase.getInstance().configDao().insert(cfg);
    }

    public static void saveHistoryBatch(List<VodInfo> histories) {
        // Runs on the IO thread pool and returns at once; the success callback does nothing, so
        // callers get no signal when saving ends.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public Object doInBackground() {
                for (VodInfo history : histories) {
                    // Starts from the existing row for the same source key and id if there is one,
                    // then resets its update time to now.
                    VodRecord vodInfo = AppDatabase.getInstance().historyDao().findByKey(history.sourceKey, history.id);
                    if (vodInfo == null)
                        vodInfo = new VodRecord();
                    vodInfo.sourceKey = history.sourceKey;
                    vodInfo.vodId = history.id;
                    vodInfo.updateTime = System.currentTimeMillis();
                    vodInfo.dataJson = VodStorage.getGson().toJson(history);
                    AppDatabase.getInstance().historyDao().insert(vodInfo);
                }
                return null;
            }
        });

    }

    /**
     * Same steps as one pass of saveHistoryBatch, but it runs on the calling thread and takes the
     * source key as a separate argument.
     */
    public static void saveVodInfo(String sourceKey, VodInfo vodInfo) {
        VodRecord vi = AppDatabase.getInstance().historyDao().findByKey(sourceKey, vodInfo.id);
        if (vi == null)
            vi = new VodRecord();
        vi.sourceKey = sourceKey;
        vi.vodId = vodInfo.id;
        vi.updateTime = System.currentTimeMillis();
        vi.dataJson = VodStorage.getGson().toJson(vodInfo);
        AppDatabase.getInstance().historyDao().insert(vi);
    }
}
