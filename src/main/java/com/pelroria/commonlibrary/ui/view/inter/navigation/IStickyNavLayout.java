package com.pelroria.commonlibrary.ui.view.inter.navigation;

import android.view.ViewGroup;

/**
 * A layout whose header scrolls away while its navigation bar sticks to the top.
 */
public interface IStickyNavLayout {

    void setHeaderLayout(ViewGroup view);

    void setNavigationLayout(ViewGroup view);

    void setContentLayout(ViewGroup view);
}
