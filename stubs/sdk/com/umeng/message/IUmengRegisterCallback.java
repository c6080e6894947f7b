package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's IUmengRegisterCallback: the answer to
 * {@link PushAgent#register(IUmengRegisterCallback)}.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
