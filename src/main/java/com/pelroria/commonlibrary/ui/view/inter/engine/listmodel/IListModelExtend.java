package com.pelroria.commonlibrary.ui.view.inter.engine.listmodel;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

import java.util.List;

/**
 * Extension hooks of a ListModelBaseView page. T is the type of the list items.
 */
public interface IListModelExtend<T> extends IBaseExtend {

    /**
     * Returning false suppresses the first load.
     */
    boolean init(Context context, ListModelBaseView listModelBaseView);

    boolean onDownPullRefresh();

    boolean onLoadingMore();

    /**
     * Returning false cancels the load; isFirst is true for the first page.
     */
    boolean exec(boolean isFirst, BaseRequestMsg requestMsg);

    /**
     * A non-null answer replaces the list item at that position.
     */
    Object interceptGetItemData(int position);

    void onItemClick(AdapterView<?> parent, View view, int position, long id, T item);

    /**
     * null leaves the decision to the view.
     */
    Boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id, T item);

    /**
     * Turns a result that is not a List into the page's items; null reports a fault.
     */
    List onParseData(Object data);

    boolean onBeforeParseData(List datas);

    void onAfterParseData(boolean isClear, List datas);
}
