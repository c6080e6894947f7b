/*
 * Describes a custom view built by reflection. initData merges an optional JSON template into
 * params, loads the view class by name, applies the system replacement and records the placeholder
 * keys. initParam fills those keys from a data object. initView then builds the view and hands it
 * the params, and, when one is given, a multi-page container and a position.
 */
package com.pelroria.commonlibrary.entity.engine.event.config;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.multipage.IMultiPageView;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.lang.reflect.Constructor;

public class ViewMessage extends BaseObj {
    private JSONObject params;
    private JSONObject paramsKeys;
    //View类
    private Class viewClass;
    //View类名
    private String viewClassName;
    //json模版名称
    private String paramsModelName;

    /**
     * The template merge and the class loading run inside the try, whose failure is logged. The
     * system replacement and the key extraction follow on params even if that block failed.
     */
    public void initData(StringHelper stringHelper) {
        try {
            RegexHelper.replaceJSONByRawName(paramsModelName, params);
            if (EmptyUtils.isNotEmpty(viewClassName)) {
                viewClassName = stringHelper.getStringText(viewClassName);
                viewClass = Class.forName(viewClassName);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        RegexHelper.replaceSys(params);
        paramsKeys = RegexHelper.getReplaceKeys(params);
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public Class getViewClass() {
        return viewClass;
    }

    public void setViewClass(Class viewClass) {
        this.viewClass = viewClass;
    }

    public String getViewClassName() {
        return viewClassName;
    }

    public void setViewClassName(String viewClassName) {
        this.viewClassName = viewClassName;
    }

    /**
     * Unlike the sibling message classes, this one lets callers read and replace the recorded keys
     * directly; a replacement set here is what initParam uses next.
     */
    public JSONObject getParamsKeys() {
        return paramsKeys;
    }

    public void setParamsKeys(JSONObject paramsKeys) {
        this.paramsKeys = paramsKeys;
    }

    public String getParamsModelName() {
        return paramsModelName;
    }

    public void setParamsModelName(String paramsModelName) {
        this.paramsModelName = paramsModelName;
    }

    public void initParam(Object data) {
        RegexHelper.replace(params, paramsKeys, data);
    }

    /**
     * Builds a standalone view: there is no container and the position is 0, so
     * initMultiPageModelView is not called.
     */
    public View initView(Context context){
        return initView(context, null, 0);
    }

    /**
     * The class must have a public constructor that takes a Context, must implement IMultiPageView
     * and must extend View. Any failure is logged and gives null, including a null viewClass, a
     * missing constructor or a failed cast.
     */
    public View initView(Context context, MultiPageModelView multiPageModelView, int position){
        try {
            Constructor constructor = getViewClass().getConstructor(Context.class);
            IMultiPageView view = (IMultiPageView) constructor.newInstance(context);
            // The view receives params as they are now, including any values filled by an earlier
            // initParam call.
            view.initView(getParams());
            // Only a view placed inside a multi-page container is told its container and its
            // position.
            if(multiPageModelView != null){
                view.initMultiPageModelView(multiPageModelView, position);
            }
            return (View) view;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return null;
    }



}
