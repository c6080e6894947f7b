package com.pelroria.commonlibrary.ui.view.inter.table;

/**
 * Row taps and the drawing outcome of a table view.
 */
public interface OnTableViewListener {

    void OnTableRowClick(int position, Object row);

    /**
     * null leaves the decision to the table.
     */
    Boolean OnTableRowLongClick(int position, Object row);

    void onTableShowSuccess();

    void onTableShowFailed(String msg);
}
