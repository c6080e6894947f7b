package com.pelroria.commonlibrary.request;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;

/**
 * Drives the paged loading of a list page. Implementations need a public
 * (List, IAdapter, ListModelMsg) constructor, since ListModelBaseView builds them by reflection.
 */
public interface IRequest {

    /**
     * Loads from the first page, replacing the list.
     */
    void execFirst(BaseRequestMsg requestMsg);

    /**
     * Loads the page after the current one.
     */
    void execNext(BaseRequestMsg requestMsg);

    void setFirstJoin(boolean isFirstJoin);

    void setIsClear(boolean isClear);

    void setFirstPage(int firstPage);

    void setListModelBaseView(ListModelBaseView listModelBaseView);
}
