package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, a billing service that answers unpaid: payV2 returns at
 * once, without any payment screen, a map with "resultStatus" = {@link #resultStatus} ("6001",
 * cancelled, unless a test sets it), "result" and "memo".
 */
public class PayTask {

    /**
     * Status of every payment answer. Only tests set it ("9000" for a paid order).
     */
    public static String resultStatus = "6001";


    public PayTask(Activity activity) {
    }

    /**
     * Returns a map the caller may add to.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "支付未完成");
        return result;
    }
}
