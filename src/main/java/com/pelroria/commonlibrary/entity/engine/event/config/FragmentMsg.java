/*
 * Describes a Fragment to create. initData merges an optional JSON template into params, resolves
 * and loads the Fragment class by name, applies the system replacement and records the remaining
 * placeholder keys. initParam fills those keys from a data object, and start creates the Fragment
 * with params passed as its bundle.
 */
package com.pelroria.commonlibrary.entity.engine.event.config;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.util.FragmentUtils;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.StringHelper;

public class FragmentMsg extends BaseObj {
    //跳转参数 适用所有类型
    private JSONObject params;
    //跳转请求码
    private Integer requestCode;
    //Fragment类
    private Class fragmentClass;
    //Fragment类名
    private String fragmentClassName;
    //json模版名称
    private String paramsModelName;
    private JSONObject paramsKeys;

    /**
     * The template merge and the class loading share one try, so a failure is logged and leaves
     * fragmentClass null. The system replacement and the key extraction run outside the try, on whatever params
     * holds at that point.
     */
    public void initData(StringHelper stringHelper) {
        try {
            RegexHelper.replaceJSONByRawName(paramsModelName, params);
            if (EmptyUtils.isNotEmpty(fragmentClassName)) {
                fragmentClassName = stringHelper.getStringText(fragmentClassName);
                fragmentClass = Class.forName(fragmentClassName);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        // The system replacement runs before the keys are taken here, the reverse of the order in
        // ActivityMsg.
        RegexHelper.replaceSys(params);
        paramsKeys = RegexHelper.getReplaceKeys(params);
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

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public String getFragmentClassName() {
        return fragmentClassName;
    }

    public void setFragmentClassName(String fragmentClassName) {
        this.fragmentClassName = fragmentClassName;
    }

    public String getParamsModelName() {
        return paramsModelName;
    }

    public void setParamsModelName(String paramsModelName) {
        this.paramsModelName = paramsModelName;
    }

    /**
     * Fills params from data using the keys recorded by initData; before initData those keys are
     * null.
     */
    public void initParam(Object data) {
        RegexHelper.replace(params, paramsKeys, data);
    }


    /**
     * Returns null when the class failed to load or was never named, so callers must handle a null
     * Fragment.
     */
    public Fragment start() {
        if (getFragmentClass() == null) {
            return null;
        }
        return FragmentUtils.init(getFragmentClass()).putBundle(params).start();
    }

}
