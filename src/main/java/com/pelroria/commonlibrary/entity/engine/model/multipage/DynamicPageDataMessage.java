package com.pelroria.commonlibrary.entity.engine.model.multipage;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * One page built at run time from an item of a multi-page model's response: the item and the
 * layout it is shown with.
 */
public class DynamicPageDataMessage extends BaseObj {
    private Object result;
    private Integer layoutId;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Integer getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(Integer layoutId) {
        this.layoutId = layoutId;
    }
}
