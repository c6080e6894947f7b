package com.pelroria.commonlibrary.ui.view.inter.table;

/**
 * The pager under a table: it shows the current and the last page number.
 */
public interface ITablePagingView {

    void setOnTablePagingListener(OnTablePagingListener onTablePagingListener);

    void setMaxPageNumber(Long maxPageNumber);

    /**
     * null before the first result.
     */
    Long getMaxPageNumber();

    void setNowPageNumber(int nowPageNumber);
}
