package com.pelroria.utillibrary.util;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log that accepts null tags and messages and never throws.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "LogUtils";

    private LogUtils() {
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(Class<?> clazz, String msg) {
        e(clazz == null ? DEFAULT_TAG : clazz.getSimpleName(), msg);
    }

    public static void e(String tag, String msg) {
        try {
            Log.e(tag(tag), String.valueOf(msg));
        } catch (Throwable ignored) {
        }
    }

    public static void e(String tag, Throwable tr) {
        try {
            Log.e(tag(tag), String.valueOf(tr == null ? null : tr.getMessage()), tr);
        } catch (Throwable ignored) {
        }
    }

    public static void d(String tag, String msg) {
        try {
            Log.d(tag(tag), String.valueOf(msg));
        } catch (Throwable ignored) {
        }
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
