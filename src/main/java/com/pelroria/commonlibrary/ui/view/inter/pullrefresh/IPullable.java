package com.pelroria.commonlibrary.ui.view.inter.pullrefresh;

/**
 * The main view of a PullToRefreshLayout: it tells whether its content is at an end, so a pull can
 * take over.
 */
public interface IPullable {

    /**
     * true when the content is scrolled to its top.
     */
    boolean canPullDown();

    /**
     * true when the content is scrolled to its bottom.
     */
    boolean canPullUp();
}
