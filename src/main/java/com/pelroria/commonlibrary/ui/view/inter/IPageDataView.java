package com.pelroria.commonlibrary.ui.view.inter;

import android.view.View;

/**
 * A page of a MultiPageModelView built from one item of a request result.
 */
public interface IPageDataView {

    /**
     * Shows layoutId filled from data: each view whose tag names a field of data gets its value.
     */
    void setLayout(Integer layoutId, Object data);

    <T extends View> T findViewById(int id);
}
