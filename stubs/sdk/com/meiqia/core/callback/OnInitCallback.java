package com.meiqia.core.callback;

/**
 * Stand-in for the MeiQia SDK's OnInitCallback: the answer to MQConfig.init.
 */
public interface OnInitCallback {

    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
