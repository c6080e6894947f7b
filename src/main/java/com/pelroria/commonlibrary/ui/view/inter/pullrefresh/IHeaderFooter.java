package com.pelroria.commonlibrary.ui.view.inter.pullrefresh;

/**
 * The header or footer of a PullToRefreshLayout; it shows the state the layout drives it through.
 * Implementations are Views.
 */
public interface IHeaderFooter {

    /**
     * Idle: pulled less than its own height.
     */
    void pull();

    /**
     * Pulled far enough: letting go starts the action.
     */
    void releaseToAction();

    /**
     * The refresh or load is running.
     */
    void inProgress();

    /**
     * The action ended; state 0 is success, any other value a failure. msg may be null.
     */
    void finish(int state, String msg);
}
