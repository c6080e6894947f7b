package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's BaseResp: WeChat's answer to a request, with its error code
 * ({@link ErrCode}).
 */
public abstract class BaseResp {

    public int errCode;

    /**
     * Values of {@link #errCode}.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
