package com.valdador.yikao.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdador.applibrary.utils.PayManeger;
import com.valdador.yikao.R;
import com.pelroria.utillibrary.util.ToastUtils;

/**
 * The screen WeChat reports a payment's result to. A paid result goes to PayManeger's success
 * broadcast with the pay tag sent as extData; any other result shows the failure text. It shows
 * nothing else and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayManeger.getInstance().sendPaySuccessBroadCast(((PayResp) resp).extData);
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string.pay_success));
        } else {
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string.pay_failed));
        }
    }
}
