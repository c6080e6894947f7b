/*
 * Describes a broadcast: an action name plus a JSON params object sent as intent extras. initData
 * resolves the action through the string helper and records the placeholder keys in params.
 * initParam fills those keys from a data object, and sendBroadCast sends params under the action.
 */
package com.pelroria.commonlibrary.entity.engine.event.config;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class BroadCastMessage extends BaseObj {
    private String action;
    private JSONObject params;
    private JSONObject paramsKeys;

    public void initData(StringHelper stringHelper) {
        // The empty catch swallows any failure without logging it. If resolving the action throws,
        // the key extraction and the system replacement after it are skipped and paramsKeys stays
        // null.
        try {
            action = stringHelper.getStringText(action);
            paramsKeys = RegexHelper.getReplaceKeys(params);
            RegexHelper.replaceSys(params);
        } catch (Exception e) {

        }
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    /**
     * Creates params on first use, so values can be added before any params object was set.
     */
    public void putParams(String key, Object value){
        if(params == null){
            params = new JSONObject();
        }
        params.put(key, value);
    }


    public void initParam(Object data) {
        RegexHelper.replace(params, paramsKeys, data);
    }

    /**
     * Sends whatever params holds at this moment under action, so initParam must run before this
     * for model values to be included.
     */
    public void sendBroadCast(Context context) {
        BroadCastUtils.getInstance(context).putIntent(params).sendBroadCast(action);
    }
}
