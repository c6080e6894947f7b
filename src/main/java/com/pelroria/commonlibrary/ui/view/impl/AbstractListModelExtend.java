/*
 * Gives list pages a ready base for their extension. init copies the context, view, list message,
 * adapter and pull layout into protected fields, then calls initBaseExtend, initView, initData and
 * setListener in that order. The other hooks return neutral answers until a subclass overrides
 * them.
 */
package com.pelroria.commonlibrary.ui.view.impl;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelroria.commonlibrary.adapter.base.IAdapter;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.impl.base.CommonModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.IListModelExtend;
import com.pelroria.commonlibrary.ui.view.pullrefresh.base.PullToRefreshLayout;

import java.util.List;

/**
 * Base for list-page extends. Every list hook has a default that lets the page go on, so a
 * subclass overrides only the hooks it needs. init runs before the adapter is attached to the
 * list and before the request exists, so initView and initData must not load.
 */
public abstract class AbstractListModelExtend<T> extends CommonModelExtend implements IListModelExtend<T> {

    protected Context mContext;
    protected ListModelBaseView mListModelBaseView;
    protected ListModelMsg mListModelMessage;
    /**
     * The adapter and pull layout are read from the view once, in init, so they hold whatever the
     * view returned at that moment and stay null until init has run.
     */
    protected IAdapter mAdapter;
    protected PullToRefreshLayout mPullToRefLayout;

    @Override
    public boolean init(Context mContext, ListModelBaseView mListModelBaseView) {
        this.mContext = mContext;
        this.mListModelBaseView = mListModelBaseView;
        this.mListModelMessage = mListModelBaseView.getListModelMessage();
        this.mAdapter = mListModelBaseView.getAdapter();
        this.mPullToRefLayout = mListModelBaseView.getPullToRefLayout();
        // initBaseExtend runs before the subclass steps so that whatever it prepares exists when
        // initView, initData and setListener use it.
        initBaseExtend(mListModelBaseView);
        initView();
        initData();
        setListener();
        // The base always answers true; a subclass that overrides init and returns false
        // suppresses the first load.
        return true;
    }

    @Override
    public boolean onDownPullRefresh() {
        return true;
    }

    @Override
    public boolean onLoadingMore() {
        return true;
    }

    @Override
    public boolean exec(boolean isFirst, BaseRequestMsg requestMsg) {
        return true;
    }

    @Override
    public Object interceptGetItemData(int position) {
        // null keeps the adapter's own item at that position.
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, T item) {
    }

    @Override
    public Boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id, T item) {
        // Returns null rather than false, so the view makes its own long-click decision.
        return null;
    }

    @Override
    public List onParseData(Object data) {
        // With this default, a request result that is not a List has no items parsed from it and
        // is reported as a fault.
        return null;
    }

    @Override
    public boolean onBeforeParseData(List datas) {
        return true;
    }

    @Override
    public void onAfterParseData(boolean isClear, List datas) {
    }
}
