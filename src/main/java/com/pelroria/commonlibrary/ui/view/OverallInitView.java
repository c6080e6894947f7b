/*
 * Resolves the UI pieces a page needs from the extension configs held by the CommonConfig
 * singleton: status views, title bars, load dialogs, table views, navigation, pull-to-refresh
 * header and footer, and dialog builders. The constructor reads those configs once, so an instance
 * keeps the ones present when it was created. Most components follow the same chain: the page-type
 * config is asked first, then the overall config, and a built-in default is created when both are
 * missing or return null. Title bars run the other way. A default CommonTitleBarView is built
 * first and handed to the overall config and then to the page-type config, and either may return a
 * replacement.
 */
package com.pelroria.commonlibrary.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.config.inter.IListModelViewConfig;
import com.pelroria.commonlibrary.config.inter.IModelViewConfig;
import com.pelroria.commonlibrary.config.inter.IMultiPageModelConfig;
import com.pelroria.commonlibrary.config.inter.ITableModelViewConfig;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.INavigationView;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IHeaderFooter;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.ui.view.loadview.LoadDialog;
import com.pelroria.commonlibrary.ui.view.navigationview.CommonNavigationView;
import com.pelroria.commonlibrary.ui.view.pullrefresh.headfooter.FooterView;
import com.pelroria.commonlibrary.ui.view.pullrefresh.headfooter.HeaderView;
import com.pelroria.commonlibrary.ui.view.reload.CommonReloadView;
import com.pelroria.commonlibrary.ui.view.tableview.CommonTablePagingView;
import com.pelroria.commonlibrary.ui.view.tableview.CommonTableView;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

public class OverallInitView {
    private Context mContext;
    /**
     * Overall config. It is the fallback for status views, title bars, load dialogs and table
     * views, and the only source consulted by initDialogBuilder and initOverallLoadDialog.
     */
    private IOverallConfig mOverallExtend;
    /**
     * Page-type configs, each of which may be null. When one is null, only the overall config and
     * the built-in default are consulted for that page type.
     */
    private IModelViewConfig mModelViewExtend;
    private IListModelViewConfig mListModelViewExtend;
    private ITableModelViewConfig mTableModelViewExtend;
    private IMultiPageModelConfig mMultiPageModelViewExtend;
    private CommonConfig mCommonConfig;

    /**
     * Each call creates a new instance bound to the given context. The configs are taken from
     * CommonConfig at that moment.
     */
    public static OverallInitView newInstance(Context mContext) {
        return new OverallInitView(mContext);
    }

    private OverallInitView(Context mContext) {
        this.mContext = mContext;
        mCommonConfig = CommonConfig.getInstance();
        mOverallExtend = mCommonConfig.getOverallExtend();//全局扩展
        mModelViewExtend = mCommonConfig.getModelViewExtend();//简单信息显示
        mListModelViewExtend = mCommonConfig.getListModelViewExtend();//列表显示
        mTableModelViewExtend = mCommonConfig.getTableModelViewExtend();//表格显示
        mMultiPageModelViewExtend = mCommonConfig.getMultiPageViewExtend();//多页显示
    }

    /**
     * 初始化：列表页面状态显示组件
     *
     * @return
     */
    public IReloadView initListReloadView() {
        // Example: if the list config returns null and the overall config returns a view, that
        // view is used. If both are null or missing, a CommonReloadView is created, so the result
        // is never null.
        IReloadView mReloadView = null;
        if (mListModelViewExtend != null) {
            mReloadView = mListModelViewExtend.initStatusView(mContext);
        }
        if (mReloadView == null && mOverallExtend != null) {
            mReloadView = mOverallExtend.initStatusView(mContext);
        }
        //默认
        if (mReloadView == null) {
            mReloadView = new CommonReloadView(mContext);
        }
        return mReloadView;
    }

    /**
     * 初始化：列表页面标题栏组件
     *
     * @return
     */
    public ITitleBarView initListTitleBarView(String titleName, String rightText, String leftText) {
        // Each stage receives the bar built so far, so the overall config can decorate the default
        // and the list config can decorate or replace that result. A null return keeps the
        // previous bar, so the last non-null result wins.
        ITitleBarView mTitleBarView = initCommonTitleBarView(titleName, rightText, leftText);
        if (mOverallExtend != null) {
            ITitleBarView customTitleBarView = mOverallExtend.initTitleBarView(mContext, mTitleBarView, titleName, rightText, leftText);
            if (customTitleBarView != null) {
                mTitleBarView = customTitleBarView;
            }
        }
        if (mListModelViewExtend != null) {
            ITitleBarView customTitleBarView = mListModelViewExtend.initTitleBarView(mContext, mTitleBarView, titleName, rightText, leftText);
            if (customTitleBarView != null) {
                mTitleBarView = customTitleBarView;
            }
        }
        return mTitleBarView;
    }

    /**
     * 初始化：列表页面加载弹出框
     *
     * @return
     */
    public ILoadDialog initListModelLoadDialog() {
        // Same list, then overall, then default chain as the status view, so the result is never
        // null.
        ILoadDialog mLoadDialog = null;
        if (mListModelViewExtend != null) {
            mLoadDialog = mListModelViewExtend.initLoadDialog(mContext);
        }
        if (mLoadDialog == null && mOverallExtend != null) {
            mLoadDialog = mOverallExtend.initLoadDialog(mContext);
        }
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(mContext);
        }
        return mLoadDialog;
    }

    /**
     * 初始化：列表页面，下拉菜单
     *
     * @return
     */
    public INavigationView initListNavigationView() {
        // Only the list config is consulted here. There is no overall fallback before the
        // CommonNavigationView default.
        INavigationView mNavigationView = null;
        if (mListModelViewExtend != null) {
            mNavigationView = mListModelViewExtend.initNavigationView(mContext);
        }
        if (mNavigationView == null) {
            mNavigationView = new CommonNavigationView(mContext);
        }
        return mNavigationView;
    }

    /**
     * 初始化：navigation dialog
     *
     * @return
     */
    public TextView initNavigationDialogView() {
        TextView mTextView = null;
        if (mListModelViewExtend != null) {
            mTextView = mListModelViewExtend.initNavigationDialogView(mContext);
        }
        if (mTextView == null) {
            // The default TextView is taken by id from a freshly inflated
            // view_navigationview_dialog layout.
            mTextView = LayoutUtils.inflate(mContext, R.layout.view_navigationview_dialog).findViewById(R.id.id_navigation_dialog_view);
        }
        return mTextView;
    }

    /**
     * 初始化：列表页面的头部
     *
     * @return
     */
    public IHeaderFooter initPullToRefreshHeaderView() {
        // The header comes only from the list config, with HeaderView as the default and no
        // overall fallback.
        IHeaderFooter mView = null;
        if (mListModelViewExtend != null) {
            mView = mListModelViewExtend.initPullToRefreshHeaderView(mContext);
        }
        if (mView == null) {
            mView = new HeaderView(mContext);
        }
        return mView;
    }

    /**
     * 初始化：列表页面的底部
     *
     * @return
     */
    public IHeaderFooter initPullToRefreshFooterView() {
        // The footer follows the header's rule, with FooterView as the default.
        IHeaderFooter mView = null;
        if (mListModelViewExtend != null) {
            mView = mListModelViewExtend.initPullToRefreshFooterView(mContext);
        }
        if (mView == null) {
            mView = new FooterView(mContext);
        }
        return mView;
    }

    /**
     * 初始化：简单页面状态显示组件
     *
     * @return
     */
    public IReloadView initModelReloadView() {
        // Same chain as initListReloadView, with the simple-page config in place of the list
        // config.
        IReloadView mReloadView = null;
        if (mModelViewExtend != null) {
            mReloadView = mModelViewExtend.initStatusView(mContext);
        }
        if (mReloadView == null && mOverallExtend != null) {
            mReloadView = mOverallExtend.initStatusView(mContext);
        }
        //默认
        if (mReloadView == null) {
            mReloadView = new CommonReloadView(mContext);
        }
        return mReloadView;
    }

    /**
     * 初始化：简单页面-页面标题栏组件
     *
     * @return
     */
    public ITitleBarView initModelTitleBarView(String titleName, String rightText, String leftText) {
        // Same order as the list title bar: default bar, then overall config, then simple-page
        // config.
        ITitleBarView mTitleBarView = initCommonTitleBarView(titleName, rightText, leftText);
        if (mOverallExtend != null) {
            ITitleBarView customTitleBarView = mOverallExtend.initTitleBarView(mContext, mTitleBarView, titleName, rightText, leftText);
            if (customTitleBarView != null) {
                mTitleBarView = customTitleBarView;
            }
        }
        if (mModelViewExtend != null) {
            ITitleBarView customTitleBarView = mModelViewExtend.initTitleBarView(mContext, mTitleBarView, titleName, rightText, leftText);
            if (customTitleBarView != null) {
                mTitleBarView = customTitleBarView;
            }
        }
        return mTitleBarView;
    }

    /**
     * 初始化：简单页面-页面加载弹出框
     *
     * @return
     */
    public ILoadDialog initModelLoadDialog() {
        // Simple-page config first, then overall, then a new LoadDialog.
        ILoadDialog mLoadDialog = null;
        if (mModelViewExtend != null) {
            mLoadDialog = mModelViewExtend.initLoadDialog(mContext);
        }
        if (mLoadDialog == null && mOverallExtend != null) {
            mLoadDialog = mOverallExtend.initLoadDialog(mContext);
        }
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(mContext);
        }
        return mLoadDialog;
    }

    /**
     * 初始化：表格页面-页面标题栏组件
     *
     * @return
     */
    public ITitleBarView initTableModelTitleBarView(String titleName, String rightText, String leftText) {
        // Default bar, then overall config, then table config. Each stage sees the previous
        // stage's bar.
        ITitleBarView mTitleBarView = initCommonTitleBarView(titleName, rightText, leftText);
        if (mOverallExtend != null) {
            ITitleBarView customTitleBarView = mOverallExtend.initTitleBarView(mContext, mTitleBarView, titleName, rightText, leftText);
            if (customTitleBarView != null) {
                mTitleBarView = customTitleBarView;
            }
        }
        if (mTableModelViewExtend != null) {
            ITitleBarView customTitleBarView = mTableModelViewExtend.initTitleBarView(mContext, mTitleBarView, titleName, rightText, leftText);
            if (customTitleBarView != null) {
                mTitleBarView = customTitleBarView;
            }
        }
        return mTitleBarView;
    }

    /**
     * 初始化：表格页面状态显示组件
     *
     * @return
     */
    public IReloadView initTableModelReloadView() {
        // Table config, then overall, then CommonReloadView.
        IReloadView mReloadView = null;
        if (mTableModelViewExtend != null) {
            mReloadView = mTableModelViewExtend.initStatusView(mContext);
        }
        if (mReloadView == null && mOverallExtend != null) {
            mReloadView = mOverallExtend.initStatusView(mContext);
        }
        //默认
        if (mReloadView == null) {
            mReloadView = new CommonReloadView(mContext);
        }
        return mReloadView;
    }

    /**
     * 初始化：表格页面表格信息
     *
     * @return
     */
    public ITableView initTableModelTableView() {
        // Table config, then overall, then CommonTableView, so a table view is always returned.
        ITableView mTableView = null;
        if (mTableModelViewExtend != null) {
            mTableView = mTableModelViewExtend.initTableView(mContext);
        }
        if (mTableView == null && mOverallExtend != null) {
            mTableView = mOverallExtend.initTableView(mContext);
        }
        //默认
        if (mTableView == null) {
            mTableView = new CommonTableView(mContext);
        }
        return mTableView;
    }

    /**
     * 初始化：表格页面表格分页信息
     *
     * @return
     */
    public ITablePagingView initTablePagingView() {
        // Table config, then overall, then CommonTablePagingView.
        ITablePagingView mTablePagingView = null;
        if (mTableModelViewExtend != null) {
            mTablePagingView = mTableModelViewExtend.initTablePagingView(mContext);
        }
        if (mTablePagingView == null && mOverallExtend != null) {
            mTablePagingView = mOverallExtend.initTablePagingView(mContext);
        }
        //默认
        if (mTablePagingView == null) {
            mTablePagingView = new CommonTablePagingView(mContext);
        }
        return mTablePagingView;
    }

    /**
     * 初始化：表格页面加载弹出框
     *
     * @return
     */
    public ILoadDialog initTableModelLoadDialog() {
        // Table config, then overall, then a new LoadDialog.
        ILoadDialog mLoadDialog = null;
        if (mTableModelViewExtend != null) {
            mLoadDialog = mTableModelViewExtend.initLoadDialog(mContext);
        }
        if (mLoadDialog == null && mOverallExtend != null) {
            mLoadDialog = mOverallExtend.initLoadDialog(mContext);
        }
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(mContext);
        }
        return mLoadDialog;
    }

    /**
     * 初始化：多页页面-页面标题栏组件
     *
     * @return
     */
    public ITitleBarView initMultiPageTitleBarView(String titleName, String rightText, String leftText) {
        // Default bar, then overall config, then multi-page config, with the last non-null result
        // kept.
        ITitleBarView mTitleBarView = initCommonTitleBarView(titleName, rightText, leftText);
        if (mOverallExtend != null) {
            ITitleBarView customTitleBarView = mOverallExtend.initTitleBarView(mContext, mTitleBarView, titleName, rightText, leftText);
            if (customTitleBarView != null) {
                mTitleBarView = customTitleBarView;
            }
        }
        if (mMultiPageModelViewExtend != null) {
            ITitleBarView customTitleBarView = mMultiPageModelViewExtend.initTitleBarView(mContext, mTitleBarView, titleName, rightText, leftText);
            if (customTitleBarView != null) {
                mTitleBarView = customTitleBarView;
            }
        }
        return mTitleBarView;
    }

    /**
     * 初始化：多页页面状态显示组件
     *
     * @return
     */
    public IReloadView initMultiPageReloadView() {
        // Multi-page config, then overall, then CommonReloadView.
        IReloadView mReloadView = null;
        if (mMultiPageModelViewExtend != null) {
            mReloadView = mMultiPageModelViewExtend.initStatusView(mContext);
        }
        if (mReloadView == null && mOverallExtend != null) {
            mReloadView = mOverallExtend.initStatusView(mContext);
        }
        //默认
        if (mReloadView == null) {
            mReloadView = new CommonReloadView(mContext);
        }
        return mReloadView;
    }

    /**
     * 初始化：多页页面加载弹出框
     *
     * @return
     */
    public ILoadDialog initMultiPageLoadDialog() {
        // Multi-page config, then overall, then a new LoadDialog.
        ILoadDialog mLoadDialog = null;
        if (mMultiPageModelViewExtend != null) {
            mLoadDialog = mMultiPageModelViewExtend.initLoadDialog(mContext);
        }
        if (mLoadDialog == null && mOverallExtend != null) {
            mLoadDialog = mOverallExtend.initLoadDialog(mContext);
        }
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(mContext);
        }
        return mLoadDialog;
    }

    /**
     * 初始化：对话框构造者
     *
     * @return
     */
    public ICommonDialogBuilder initDialogBuilder(int dialogStyle) {
        // Only the overall config can supply a builder, and it receives dialogStyle. dialogStyle
        // is not passed to the default CommonModelDialogBuilder.
        ICommonDialogBuilder mDialogBuilder = null;
        if (mOverallExtend != null) {
            mDialogBuilder = mOverallExtend.initDialogBuilder(dialogStyle, mContext);
        }
        if (mDialogBuilder == null) {
            mDialogBuilder = new CommonModelDialogBuilder(mContext);
        }
        return mDialogBuilder;
    }

    /**
     * 初始化：全局加载弹出框
     *
     * @return
     */
    public ILoadDialog initOverallLoadDialog() {
        // Skips every page-type config. The result is either the overall config's dialog or a new
        // LoadDialog.
        ILoadDialog mLoadDialog = null;
        if (mOverallExtend != null) {
            mLoadDialog = mOverallExtend.initLoadDialog(mContext);
        }

        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog(mContext);
        }
        return mLoadDialog;
    }

    /**
     * Default bar for every page type. showLeft makes the right icon and area invisible and sets
     * the title, and a null title leaves it hidden. Non-empty right or left text inflates
     * title_bar_text into that side through setLayout, which makes the side visible again and
     * hides its icon.
     */
    private ITitleBarView initCommonTitleBarView(String titleName, String rightText, String leftText) {
        CommonTitleBarView mTitleBarView = new CommonTitleBarView(mContext);
        //默认
        mTitleBarView.init(CommonTitleBarView.TopBarStyle.showLeft, titleName);
        if(EmptyUtils.isNotEmpty(rightText)) {
            mTitleBarView.setLayout(R.layout.title_bar_text,  CommonTitleBarView.LayoutStyle.right);
            // If no text view with that id is found, the inflated side layout is left without
            // text.
            TextView rightTextView = mTitleBarView.findViewById(R.id.id_model_titlebar_text);
            if(rightTextView != null){
                rightTextView.setText(rightText);
            }
        }
        if(EmptyUtils.isNotEmpty(leftText)) {
            mTitleBarView.setLayout(R.layout.title_bar_text,  CommonTitleBarView.LayoutStyle.left);
            TextView leftTextView = mTitleBarView.findViewById(R.id.id_model_titlebar_text);
            if(leftTextView != null){
                leftTextView.setText(leftText);
            }
        }
        return mTitleBarView;
    }

}
