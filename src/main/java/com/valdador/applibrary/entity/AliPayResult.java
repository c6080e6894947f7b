/*
 * Copies the resultStatus, memo and extData entries of a result map into fields by matching each
 * key. Other keys are ignored, and a field with no entry stays null.
 */
package com.valdador.applibrary.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call, plus the extData the app adds to it.
 */
public class AliPayResult {

    private String resultStatus;
    private String memo;
    private String extData;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            } else if (TextUtils.equals(key, "extData")) {
                extData = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getExtData() {
        return extData;
    }
}
