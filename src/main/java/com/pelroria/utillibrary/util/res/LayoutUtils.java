package com.pelroria.utillibrary.util.res;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout inflation shortcuts.
 */
public class LayoutUtils {

    private LayoutUtils() {
    }

    public static View inflate(Context context, int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    /**
     * Inflates into root and attaches to it; returns root when it is given.
     */
    public static View inflate(Context context, int layoutRes, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutRes, root);
    }
}
