package com.pelroria.commonlibrary.ui.view.inter.engine.multipage;

import android.view.View;

import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;

/**
 * One entry of a navigation bar; built through a public (Context) constructor.
 */
public interface INavigationIndicatorView {

    void setPageDataMessage(PageDataMessage pageDataMessage);

    void setSelected(boolean selected);

    void setOnClickListener(View.OnClickListener onClickListener);
}
