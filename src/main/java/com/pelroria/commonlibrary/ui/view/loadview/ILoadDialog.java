package com.pelroria.commonlibrary.ui.view.loadview;

/**
 * A modal "please wait" dialog with a message.
 */
public interface ILoadDialog {

    ILoadDialog setMessage(CharSequence message);

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);

    void show();

    void dismiss();

    boolean isShowing();
}
