package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's BaseReq: a request sent to WeChat, typed by
 * {@link #getType()}.
 */
public abstract class BaseReq {

    public abstract int getType();
}
