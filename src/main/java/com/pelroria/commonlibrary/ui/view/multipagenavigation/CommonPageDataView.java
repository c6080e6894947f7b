package com.pelroria.commonlibrary.ui.view.multipagenavigation;

import android.content.Context;
import android.widget.FrameLayout;

import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.commonlibrary.ui.view.inter.IPageDataView;

/**
 * A page of a MultiPageModelView built from one item of a request result: it shows the page
 * layout with its tagged views filled from the item.
 */
public class CommonPageDataView extends FrameLayout implements IPageDataView {

    public CommonPageDataView(Context context) {
        super(context);
    }

    /**
     * A null layoutId leaves the page empty.
     */
    @Override
    public void setLayout(Integer layoutId, Object data) {
        removeAllViews();
        if (layoutId == null) {
            return;
        }
        BaseViewHolder holder = BaseViewHolder.get(getContext(), null, this, layoutId);
        addView(holder.getConvertView());
        holder.intoVal(data);
    }
}
