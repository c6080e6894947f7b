package com.pelroria.commonlibrary.ui.view.inter.table;

/**
 * The page moves asked for by a table pager.
 */
public interface OnTablePagingListener {

    void homePage();

    void previousPage();

    void nextPage();

    void finalPage();

    /**
     * jumpPage is 1-based.
     */
    void jumpPage(int jumpPage);
}
