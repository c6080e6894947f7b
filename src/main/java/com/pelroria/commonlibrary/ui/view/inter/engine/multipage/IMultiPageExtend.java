package com.pelroria.commonlibrary.ui.view.inter.engine.multipage;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.pelroria.commonlibrary.entity.engine.model.multipage.DynamicPageDataMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.IPageDataView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

import java.util.List;

/**
 * Extension hooks of a MultiPageModelView page; T is the type of one page's data when the pages
 * come from a request. The pager's page changes are passed on too.
 */
public interface IMultiPageExtend<T> extends IBaseExtend, ViewPager.OnPageChangeListener {

    void init(Context context, MultiPageModelView multiPageModelView);

    /**
     * Chooses the layout of a page built from data; null keeps layoutId.
     */
    Integer onBeforeSetLayout(Integer layoutId, T data, DynamicPageDataMessage dynamicPageDataMessage);

    void onAfterSetLayout(Integer layoutId, T data, IPageDataView pageDataView, int position);

    boolean onBeforeRequestSuccess(BaseRequestMsg requestMsg, String url, int responseCode, String message, List<T> datas);

    void onAfterRequestSuccess(BaseRequestMsg requestMsg, String url, int responseCode, String message, List<T> datas);

    void switchoverFragment(int position);

    void onRequestSuccess(BaseRequestMsg requestMsg, String url, int responseCode, String message, T data);
}
