package com.pelroria.commonlibrary.config.inter;

import android.content.Context;

import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;

/**
 * App-supplied components for multi-page model pages. A null answer keeps the default component.
 */
public interface IMultiPageModelConfig {

    IReloadView initStatusView(Context context);

    ITitleBarView initTitleBarView(Context context, ITitleBarView titleBarView, String titleText, String rightText, String leftText);

    ILoadDialog initLoadDialog(Context context);
}
