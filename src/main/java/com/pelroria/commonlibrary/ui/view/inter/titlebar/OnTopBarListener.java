package com.pelroria.commonlibrary.ui.view.inter.titlebar;

import android.view.View;

/**
 * Clicks on the three areas of a title bar.
 */
public interface OnTopBarListener {

    /**
     * Returning true lets the title bar run its default action (finish on the back icon).
     */
    boolean onLeftLayoutClick(View v);

    void onCenterLayoutClick(View v);

    void onRightLayoutClick(View v);
}
