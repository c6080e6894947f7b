/*
 * Singleton that starts WeChat and Alipay payments. The WeChat flow copies fields from a server
 * JSON object into a PayReq and sends it through the given API; its result is not handled here.
 * The Alipay flow runs payV2 on a new thread and posts the result map to a Handler. On status
 * "9000" the Handler broadcasts PAY_COURSE_SUCCESS with the extra and shows a success toast; on
 * any other status it shows a failure toast with the memo. The extra string travels through both
 * flows to identify the payment.
 */
package com.valdador.applibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.valdador.applibrary.R;
import com.valdador.applibrary.entity.AliPayResult;
import com.valdador.applibrary.ui.LibraryApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;

import java.util.Map;

public class PayManeger {
    private static PayManeger instance;
    private LibraryApplication application;

    /**
     * Created lazily on the first call, and the constructor captures the application instance at
     * that moment.
     */
    public static PayManeger getInstance() {
        if (instance == null) {
            synchronized (PayManeger.class) {
                if (instance == null) {
                    instance = new PayManeger();
                }
            }
        }
        return instance;
    }

    private PayManeger() {
        this.application = LibraryApplication.getInstance();
    }


    public void payWxpay(IWXAPI api, JSONObject resultObject, String extra) {
        PayReq req = new PayReq();
        // Keys are read as written in the server JSON, and a missing key leaves that field null.
        req.appId = resultObject.getString("appid");
        req.partnerId = resultObject.getString("partnerid");
        req.prepayId = resultObject.getString("prepayid");
        req.nonceStr = resultObject.getString("noncestr");
        req.timeStamp = resultObject.getString("timestamp");
        req.packageValue = resultObject.getString("package");
        req.sign = resultObject.getString("sign");
        // The extra is placed in extData so it comes back with the WeChat response.
        req.extData = extra;
        api.sendReq(req);
    }


    public void payAlipay(final Context context, final String payInfo, final String extra) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // context must be an Activity, or the cast throws ClassCastException on the
                // payment thread.
                PayTask alipay = new PayTask((Activity) context);
                // payV2 blocks until the payment flow ends, which is why this runs on its own
                // thread; true asks the SDK to show its loading UI.
                Map<String, String> result = alipay.payV2(payInfo, true);
                // The extra is stored in the result map under "extData" so it reaches the Handler
                // with the result.
                result.put("extData",extra);
                Message msg = new Message();
                // The handler does not check what, so every message it receives is treated as an
                // Alipay result.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs PayManeger, so the
     * first getInstance call must happen on the main thread for the toasts to run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultInfo, "9000")) {
                sendPaySuccessBroadCast(payResult.getExtData());
                ToastUtils.showShortToast(application, application.getString(R.string.pay_success));
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                ToastUtils.showShortToast(application, application.getString(R.string.pay_failed) + payResult.getMemo());
            }

        }
    };


    public void sendPaySuccessBroadCast(String extra) {
        BroadCastUtils util = BroadCastUtils.getInstance(application);
        // The extra is attached only when it is not empty, but the broadcast is sent either way.
        if (EmptyUtils.isNotEmpty(extra)) {
            util.putIntent("PAY_TYPE_INFO_KEY", extra);
        }
        util.sendBroadCast("PAY_COURSE_SUCCESS");
    }

}
