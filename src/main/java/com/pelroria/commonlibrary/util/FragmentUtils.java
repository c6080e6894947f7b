package com.pelroria.commonlibrary.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.utillibrary.util.LogUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Builds a fragment with arguments: init(FragmentClass).putBundle(...).start(). Values go into
 * the arguments by their Java type.
 */
public class FragmentUtils {
    private static final String TAG = FragmentUtils.class.getSimpleName();

    private Class<?> mFragmentClass;
    private Bundle mBundle = new Bundle();

    private FragmentUtils(Class<?> fragmentClass) {
        this.mFragmentClass = fragmentClass;
    }

    public static FragmentUtils init(Class<?> fragmentClass) {
        return new FragmentUtils(fragmentClass);
    }

    /**
     * Every entry of params; null puts nothing.
     */
    public FragmentUtils putBundle(JSONObject params) {
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                putBundle(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * A boxed primitive goes in as the primitive, then String, CharSequence, Bundle, Parcelable,
     * Serializable; anything else as its text. A null value puts nothing.
     */
    public FragmentUtils putBundle(String key, Object value) {
        if (value == null) {
            return this;
        }
        if (value instanceof Integer) {
            mBundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            mBundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            mBundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            mBundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            mBundle.putDouble(key, (Double) value);
        } else if (value instanceof Short) {
            mBundle.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            mBundle.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            mBundle.putChar(key, (Character) value);
        } else if (value instanceof String) {
            mBundle.putString(key, (String) value);
        } else if (value instanceof CharSequence) {
            mBundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            mBundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            mBundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            mBundle.putSerializable(key, (Serializable) value);
        } else {
            mBundle.putString(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * A new fragment with the arguments, built with its no-argument constructor; null when that
     * fails.
     */
    public Fragment start() {
        try {
            Fragment fragment = (Fragment) mFragmentClass.newInstance();
            fragment.setArguments(mBundle);
            return fragment;
        } catch (Exception e) {
            LogUtils.e(TAG, "创建Fragment失败:" + e.getMessage());
            return null;
        }
    }
}
