/*
 * Returns the display width in pixels, read from the display metrics of the context's resources.
 */
package com.pelroria.utillibrary.util.sys;

import android.content.Context;

/**
 * Screen metrics.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
