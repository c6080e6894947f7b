package com.pelroria.commonlibrary.ui.dialog.impl;

import android.app.Dialog;
import android.view.View;

import com.pelroria.commonlibrary.ui.dialog.emnu.CommonButtonType;

/**
 * Builds a dialog with a title, a content and up to three buttons. The setters collect settings,
 * initDialog builds the view, show displays it.
 */
public interface ICommonDialogBuilder {

    /**
     * An Integer is a string resource id.
     */
    ICommonDialogBuilder setTitle(Object title);

    String getTitle();

    ICommonDialogBuilder setTitleView(View view);

    ICommonDialogBuilder setTitleLayout(int layoutId);

    /**
     * An Integer is a string resource id.
     */
    ICommonDialogBuilder setContent(Object content);

    ICommonDialogBuilder setContentView(View view);

    ICommonDialogBuilder setContentLayout(int layoutId);

    boolean isShowing();

    ICommonDialogBuilder show();

    ICommonDialogBuilder dismiss();

    ICommonDialogBuilder hideButton(CommonButtonType commonButtonType);

    ICommonDialogBuilder setShowButtonLayout(boolean isShowButton);

    ICommonDialogBuilder setLeftButton(Object text, CommonDialogClickListener dialogClickListener);

    ICommonDialogBuilder setRightButton(Object text, CommonDialogClickListener dialogClickListener);

    ICommonDialogBuilder setCenterButton(Object text, CommonDialogClickListener dialogClickListener);

    Dialog getDialog();

    ICommonDialogBuilder setCancelable(boolean isCancelable);

    ICommonDialogBuilder setCanceledOnTouchOutside(boolean cancel);

    <T extends View> T findViewById(int viewId);

    ICommonDialogBuilder initDialog();
}
