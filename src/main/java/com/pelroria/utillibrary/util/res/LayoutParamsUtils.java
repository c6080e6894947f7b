/*
 * Creates LinearLayout and RelativeLayout params whose positive sizes are converted from dp to
 * pixels through ConvertUtils, using the context given at creation.
 */
package com.pelroria.utillibrary.util.res;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelroria.utillibrary.util.ConvertUtils;

/**
 * Builds layout params from sizes in dp; MATCH_PARENT and WRAP_CONTENT pass through unchanged.
 */
public class LayoutParamsUtils {
    private final Context mContext;

    protected LayoutParamsUtils(Context context) {
        mContext = context;
    }

    public static LayoutParamsUtils newInstance(Context context) {
        return new LayoutParamsUtils(context);
    }

    public LinearLayout.LayoutParams getLinearLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(toPx(width), toPx(height));
    }

    public RelativeLayout.LayoutParams getRelativeLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(toPx(width), toPx(height));
    }

    private int toPx(int size) {
        // Zero and negative sizes pass unchanged, which keeps MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) intact; for example 48 becomes dp2px(48).
        return size > 0 ? ConvertUtils.dp2px(mContext, size) : size;
    }
}
