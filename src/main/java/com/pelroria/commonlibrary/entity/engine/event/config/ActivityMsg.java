/*
 * Describes a jump to another Activity. initData merges an optional JSON template into params,
 * resolves and loads the target class by name, and records the replacement keys. initParam then
 * fills those keys from a model object. start launches the loaded class with params as intent
 * extras. The calls must come in the order initData, then optionally initParam, then start.
 */
package com.pelroria.commonlibrary.entity.engine.event.config;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.ActivityHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.StringHelper;

public class ActivityMsg extends BaseObj {
    //跳转参数 适用所有类型
    private JSONObject params;
    //跳转请求码
    private Integer requestCode;
    //跳转的Activity类
    private Class activityClass;
    //跳转的Activity类名
    private String activityClassName;
    //json模版名称
    private String paramsModelName;
    /**
     * Replacement keys taken from params in initData; initParam uses them to write model values
     * back into params.
     */
    private JSONObject paramsKeys;

    /**
     * Order matters here. The named JSON template is merged into params first, then the class name
     * is resolved and loaded, then replacement keys are taken from the merged params. An exception
     * is logged and leaves activityClass null. The keys and the system replacement below still
     * run.
     */
    public void initData(StringHelper stringHelper) {
        try {
            RegexHelper.replaceJSONByRawName(paramsModelName, params);
            if (EmptyUtils.isNotEmpty(activityClassName)) {
                activityClassName = stringHelper.getStringText(activityClassName);
                activityClass = Class.forName(activityClassName);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        // Here the keys are read before replaceSys runs, which is the reverse of the order in
        // FragmentMsg and ViewMessage. Changing this order changes which placeholders count as
        // keys.
        paramsKeys = RegexHelper.getReplaceKeys(params);
        RegexHelper.replaceSys(params);
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(Integer requestCode) {
        this.requestCode = requestCode;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class activityClass) {
        this.activityClass = activityClass;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public String getParamsModelName() {
        return paramsModelName;
    }

    public void setParamsModelName(String paramsModelName) {
        this.paramsModelName = paramsModelName;
    }

    /**
     * Uses the paramsKeys built by initData; if initData has not run, the keys passed here are
     * null.
     */
    public void initParam(Object model) {
        RegexHelper.replace(params, paramsKeys, model);
    }

    /**
     * Does nothing when the class could not be loaded, so a bad class name fails without an error
     * at this point.
     */
    public void start(Context context) {
        if (getActivityClass() == null) {
            return;
        }
        ActivityHelper activityHelper = ActivityUtils.init(context, getActivityClass()).putIntent(params);
        // The request code decides which start is used: with requestCode 100 this calls
        // start(100), and with no code it calls the plain start().
        if (getRequestCode() != null) {
            activityHelper.start(getRequestCode().intValue());
        } else {
            activityHelper.start();
        }
    }

}
