/*
 * Performs a get, put or remove on shared preferences for one SharedPreReqMsg. It reports the
 * outcome through the owning RequestHelper's send methods, using the preference key as the data
 * key. RequestHelper creates it lazily and passes itself in, so results flow back through that
 * helper's handler.
 */
package com.pelroria.commonlibrary.util.request;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.SharedPreReqMsg;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.List;

public class SharedPreRequestHelper {
    private final String TAG = SharedPreRequestHelper.class.getName();
    private Application mApplication;
    private RequestHelper mRequestHelper;

    private SharedPreRequestHelper() {
    }

    private SharedPreRequestHelper(RequestHelper mRequestHelper) {
        this.mRequestHelper = mRequestHelper;
        this.mApplication = ApplicationUtil.getApplication();
    }

    public static SharedPreRequestHelper newInstance(RequestHelper mRequestHelper) {
        return new SharedPreRequestHelper(mRequestHelper);
    }

    public void execSharedPre(SharedPreReqMsg msg) {
        if (msg == null) {
            return;
        }
        try {
            String name = msg.getName();
            SharedPreferencesUtil sharedPreferencesUtil = null;
            // An empty name selects SharedPreferencesUtil's default file; in both cases the
            // message's mode is used.
            if (EmptyUtils.isNotEmpty(name)) {
                sharedPreferencesUtil = SharedPreferencesUtil.newInstance(mApplication, name, msg.getPreferencesMode());
            } else {
                sharedPreferencesUtil = SharedPreferencesUtil.newInstance(mApplication, msg.getPreferencesMode());
            }
            OperationTypeMsg operationType = msg.getOperationType();
            // Any other operation type, including null, does nothing and sends no result.
            if (OperationTypeMsg.GET == operationType) {
                execGetSharePre(msg, sharedPreferencesUtil);
            } else if (OperationTypeMsg.PUT == operationType) {
                sharedPreferencesUtil.put(msg.getKey(), msg.getValue());
                // The stored value is echoed back as the result. A value that is not Serializable
                // is still stored, but the cast then fails and an error is sent instead.
                mRequestHelper.sendSuccessResult(msg, msg.getKey(), (Serializable) msg.getValue());
            } else if (OperationTypeMsg.REMOVE == operationType) {
                sharedPreferencesUtil.remove(msg.getKey());
                // Removal reports success with a null result.
                mRequestHelper.sendSuccessResult(msg, msg.getKey(), null);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
            // Also catches exceptions thrown by execGetSharePre, such as a string that parses
            // neither as an object nor as a list.
            mRequestHelper.sendErrorResult(msg, msg.getKey(), e, e.getMessage());
        }
    }

    public void execGetSharePre(SharedPreReqMsg msg, SharedPreferencesUtil sharedPreferencesUtil) throws Exception {
        // A missing key yields null, which is reported as a success with a null result rather than
        // as an error.
        Object obj = sharedPreferencesUtil.get(msg.getKey(), null);
        if (obj != null) {
            if (obj instanceof String) {
                try {
                    // Strings are parsed as one object of the result class. Text that parseObject
                    // rejects is retried as a list, and if that also fails, the exception
                    // propagates to execSharedPre.
                    Object object = JSON.parseObject(obj.toString(), msg.getResultClass());
                    mRequestHelper.sendSuccessResult(msg, msg.getKey(), (Serializable) object);
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getLocalizedMessage());
                    List list = JSON.parseArray(obj.toString(), msg.getResultClass());
                    mRequestHelper.sendSuccessResult(msg, msg.getKey(), (Serializable) list);
                }
            } else {
                // Non-string values are sent unchanged.
                mRequestHelper.sendSuccessResult(msg, msg.getKey(), (Serializable) obj);
            }
        } else {
            mRequestHelper.sendSuccessResult(msg, msg.getKey(), (Serializable) obj);
        }
    }

}
