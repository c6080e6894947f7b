package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat open SDK's WXAPIFactory, a billing service that answers unpaid. No
 * WeChat app is opened: a {@link PayReq} ends at once as a {@link PayResp} with error code
 * {@link #payErrCode} (cancelled unless a test sets it), carrying back the request's extData, and is delivered on the main thread to the app's
 * "&lt;package&gt;.wxapi.WXPayEntryActivity" through an Intent, when that activity exists; there
 * {@link IWXAPI#handleIntent} hands it to the activity's handler.
 */
public class WXAPIFactory {

    /**
     * Error code of every payment answer. Only tests set it (to {@link BaseResp.ErrCode#ERR_OK} for
     * a paid order).
     */
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    static final String EXTRA_ERR_CODE = "wxapi_standin_err_code";
    static final String EXTRA_EXT_DATA = "wxapi_standin_ext_data";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        /**
         * Returns whether the answer has somewhere to go (the entry activity exists).
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            String packageName = context.getPackageName();
            final Intent intent = new Intent();
            intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
            intent.putExtra(EXTRA_ERR_CODE, payErrCode);
            intent.putExtra(EXTRA_EXT_DATA, payReq.extData);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
            return true;
        }

        /**
         * Hands a payment answer in the intent to the handler; false when the intent holds none.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
