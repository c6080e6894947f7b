package com.pelroria.utillibrary.util.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Reads and writes one SharedPreferences file with values typed by their Java type.
 */
public class SharedPreferencesUtil {
    private static final String DEFAULT_NAME = "shared_preferences_util";
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context, String name, int mode) {
        mPreferences = context.getSharedPreferences(name, mode);
    }

    public static SharedPreferencesUtil newInstance(Context context, String name) {
        return new SharedPreferencesUtil(context, name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil newInstance(Context context, String name, int mode) {
        return new SharedPreferencesUtil(context, name, mode);
    }

    /**
     * Uses a default file name.
     */
    public static SharedPreferencesUtil newInstance(Context context, int mode) {
        return new SharedPreferencesUtil(context, DEFAULT_NAME, mode);
    }

    /**
     * Stores value with the type it has; any other type is stored as its text, null removes the key.
     */
    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The stored value, read with the type of def; def when the key is absent. A null def returns
     * whatever is stored, or null.
     */
    @SuppressWarnings("unchecked")
    public Object get(String key, Object def) {
        if (def instanceof String) {
            return mPreferences.getString(key, (String) def);
        } else if (def instanceof Integer) {
            return mPreferences.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return mPreferences.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return mPreferences.getFloat(key, (Float) def);
        } else if (def instanceof Boolean) {
            return mPreferences.getBoolean(key, (Boolean) def);
        } else if (def instanceof Set) {
            return mPreferences.getStringSet(key, (Set<String>) def);
        }
        return mPreferences.getAll().get(key);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
