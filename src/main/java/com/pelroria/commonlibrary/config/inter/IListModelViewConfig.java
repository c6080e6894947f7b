/*
 * Contract an app implements to replace the components of a list model page, from its title bar
 * and status view to its navigation and pull-to-refresh parts; each method gets the page's
 * Context.
 */
package com.pelroria.commonlibrary.config.inter;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.INavigationView;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IHeaderFooter;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;

/**
 * App-supplied components for list model pages. A null answer keeps the default component.
 */
public interface IListModelViewConfig {

    IReloadView initStatusView(Context context);

    /**
     * The default title bar comes in with the page's title and button texts, so an implementation
     * can adjust it or return another.
     */
    ITitleBarView initTitleBarView(Context context, ITitleBarView titleBarView, String titleText, String rightText, String leftText);

    ILoadDialog initLoadDialog(Context context);

    INavigationView initNavigationView(Context context);

    TextView initNavigationDialogView(Context context);

    IHeaderFooter initPullToRefreshHeaderView(Context context);

    IHeaderFooter initPullToRefreshFooterView(Context context);
}
