package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat open SDK's WXAPIFactory, a billing service that answers unpaid. No
 * WeChat app is opened: a {@link PayReq} ends at once as a {@link PayResp} with error code
 * {@link #payErrCode} (cancelled unless a test sets it), carrying back the request's prepayId and
 * extData, and is delivered on the main thread to the app's
 * "&lt;package&gt;.wxapi.WXPayEntryActivity" through an Intent, when that activity exists; there
 * {@link IWXAPI#handleIntent} hands it to the activity's handler.
 */
public class WXAPIFactory {

    /**
     * Error code of every payment answer. Only tests set it (to {@link BaseResp.ErrCode#ERR_OK} for
     * a paid order).
     */
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    static final String EXTRA_COMMAND_TYPE = "wxapi_standin_command_type";
    static final String EXTRA_ERR_CODE = "wxapi_standin_err_code";
    static final String EXTRA_ERR_STR = "wxapi_standin_err_str";
    static final String EXTRA_PREPAY_ID = "wxapi_standin_prepay_id";
    static final String EXTRA_EXT_DATA = "wxapi_standin_ext_data";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;
        private String appId;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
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
            int errCode = payErrCode;
            intent.putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            intent.putExtra(EXTRA_ERR_STR, errCode == BaseResp.ErrCode.ERR_OK ? null
                    : errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "user cancelled" : "payment failed");
            intent.putExtra(EXTRA_PREPAY_ID, payReq.prepayId);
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
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
