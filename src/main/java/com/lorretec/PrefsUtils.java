package com.lorretec;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.tvbox.osc.base.App;

/**
 * The app's key-value preference store. Strings, numbers and booleans are kept as they are; any
 * other object (a bean, a list, a map) is kept as Gson JSON, so AppUtils.getCachedObject and
 * getCachedObjectList read back what put stored.
 */
public final class PrefsUtils {

    private static SharedPreferences prefs() {
        Context context = App.getInstance();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, GsonUtils.toJson(value));
        }
        editor.apply();
    }

    /** Reads the value stored under key as the type of def; def when nothing is stored. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        SharedPreferences prefs = prefs();
        if (!prefs.contains(key) || def == null) {
            return prefs.contains(key) ? (T) prefs.getAll().get(key) : def;
        }
        if (def instanceof String) {
            return (T) prefs.getString(key, (String) def);
        } else if (def instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) def));
        } else if (def instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) def));
        } else if (def instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) def));
        } else if (def instanceof Float) {
            return (T) Float.valueOf(prefs.getFloat(key, (Float) def));
        }
        return (T) GsonUtils.fromJson(prefs.getString(key, null), def.getClass());
    }

    public static void putObject(String key, Object value) {
        put(key, value);
    }

    public static void saveObjectList(String key, Object list) {
        put(key, list);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /** The label of the API cache setting: days, or -1 when set with "00". */
    public static String getCacheTimeText() {
        return getInt("CACHE_TIME", 3) + "天";
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
