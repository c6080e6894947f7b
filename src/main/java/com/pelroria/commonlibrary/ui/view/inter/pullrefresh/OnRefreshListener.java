package com.pelroria.commonlibrary.ui.view.inter.pullrefresh;

/**
 * Told when a pull to refresh or a pull to load more is let go.
 */
public interface OnRefreshListener {

    void onDownPullRefresh();

    void onLoadingMore();
}
