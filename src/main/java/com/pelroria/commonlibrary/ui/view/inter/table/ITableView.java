package com.pelroria.commonlibrary.ui.view.inter.table;

import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;

import java.util.List;

/**
 * A table of a TableModelView page.
 */
public interface ITableView {

    void initConfig(TableModelMessage tableModelMessage);

    void setOnTableViewListener(OnTableViewListener onTableViewListener);

    void setVisibility(int visibility);

    /**
     * Draws the header from columnNames and one row per item of datas.
     */
    void setValue(List<String> columnNames, List<List<Object>> datas);

    void release();
}
