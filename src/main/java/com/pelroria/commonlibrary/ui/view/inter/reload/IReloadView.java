package com.pelroria.commonlibrary.ui.view.inter.reload;

/**
 * The status view of a model page: it follows the request states and offers a reload.
 */
public interface IReloadView {

    void setOnReloadListener(OnReloadListener onReloadListener);

    void setVisibility(int visibility);

    void requestIn(String message);

    void requestFault(Object errorData, String message);

    void requestSucceed(Object data);

    void notData(String message);

    void networkClose(String message);

    void networkWeak(String message);
}
