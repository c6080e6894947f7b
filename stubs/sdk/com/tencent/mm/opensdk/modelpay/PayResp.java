package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat open SDK's PayResp: the answer to a {@link PayReq}, carrying back its
 * extData.
 */
public class PayResp extends BaseResp {

    public String extData;
}
