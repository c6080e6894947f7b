package com.pelroria.commonlibrary.ui.view.inter.engine.multipage;

/**
 * Taps on the entries of a navigation bar.
 */
public interface OnNavigationListener {

    void onNavigationClick(int position);

    void onNavigationDoubleClick(int position);
}
