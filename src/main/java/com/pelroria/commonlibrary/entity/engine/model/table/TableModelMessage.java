package com.pelroria.commonlibrary.entity.engine.model.table;

import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;

/**
 * Model of a table page shown by TableModelView. With isLimit the table is paged through the
 * request parameter pageName (default "offset", a zero-based page index).
 */
public class TableModelMessage extends BaseModelMsg {
    // 是否分页
    private boolean isLimit = false;
    // 分页参数名
    private String pageName;

    public boolean isLimit() {
        return isLimit;
    }

    public void setIsLimit(boolean limit) {
        isLimit = limit;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
