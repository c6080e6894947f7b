/*
 * Base for extensions that customise a multi-page model view, with `T` as the item type passed to
 * the layout and request hooks. `init` takes the page message, content container and navigation
 * indicator from the given `MultiPageModelView` and keeps those references. It then runs
 * `initBaseExtend`, `initView`, `initData` and `setListener` in that order, so subclass overrides
 * of the last three can rely on every field already being set. Every layout, request and paging
 * hook here is a no-op or returns a fixed default, and subclasses override only the ones they
 * need.
 */
package com.pelroria.commonlibrary.ui.view.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.pelroria.commonlibrary.entity.engine.model.multipage.DynamicPageDataMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.impl.base.CommonModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.IPageDataView;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.IMultiPageExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicator;

import java.util.List;

public abstract class AbstractMultiPageExtend<T> extends CommonModelExtend implements IMultiPageExtend<T> {

    protected Context mContext;
    protected MultiPageMessage mMultiPageMessage;
    protected MultiPageModelView mMultiPageModelView;
    protected ViewGroup mContentViewGroup;

    protected INavigationIndicator mNavigationIndicator;

    @Override
    public void init(Context mContext, MultiPageModelView mMultiPageModelView) {
        this.mContext = mContext;
        this.mMultiPageModelView = mMultiPageModelView;
        // These three references are read once, so if the model view later swaps its message,
        // container or indicator, these fields still point at the old objects.
        this.mMultiPageMessage = mMultiPageModelView.getMultiPageMessage();
        this.mContentViewGroup = mMultiPageModelView.getContentViewGroup();
        this.mNavigationIndicator = mMultiPageModelView.getNavigationIndicator();
        // Runs before `initView` so that the title bar, load dialog, factories and intent
        // inherited from the base class are already set when subclass setup code runs.
        initBaseExtend(mMultiPageModelView);
        initView();
        initData();
        setListener();
    }

    @Override
    public Integer onBeforeSetLayout(Integer layoutId, T t, DynamicPageDataMessage dynamicPageDataMessage) {
        return null;
    }

    @Override
    public void onAfterSetLayout(Integer layoutId, T t, IPageDataView iPageDataView, int position) {

    }

    @Override
    public boolean onBeforeRequestSuccess(BaseRequestMsg baseRequestMsg, String url, int responseCode, String message, List<T> datas) {
        // Returning true leaves the default request-success handling in place; a subclass returns
        // false to change that.
        return true;
    }

    @Override
    public void onAfterRequestSuccess(BaseRequestMsg baseRequestMsg, String url, int responseCode, String message, List<T> datas) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void switchoverFragment(int position) {

    }

    @Override
    public void onRequestSuccess(BaseRequestMsg baseRequestMsg, String url, int responseCode, String message, T t) {

    }
}
