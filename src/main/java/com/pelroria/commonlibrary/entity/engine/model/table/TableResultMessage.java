package com.pelroria.commonlibrary.entity.engine.model.table;

import com.pelroria.commonlibrary.entity.base.BaseObj;

import java.util.List;

/**
 * One page of table data: column names, rows (each a list of cell values in column order) and
 * the number of pages (pageSize).
 */
public class TableResultMessage extends BaseObj {
    private List<String> columnNames;
    private List<List<Object>> datas;
    // 总页数
    private Long pageSize;

    public List<String> getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(List<String> columnNames) {
        this.columnNames = columnNames;
    }

    public List<List<Object>> getDatas() {
        return datas;
    }

    public void setDatas(List<List<Object>> datas) {
        this.datas = datas;
    }

    public Long getPageSize() {
        return pageSize;
    }

    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }
}
