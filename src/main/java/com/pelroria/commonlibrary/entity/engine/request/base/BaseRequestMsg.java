/*
 * Shared request data for the concrete request types: a mapping key, a message key, replace and
 * request parameter objects, a model name, a request type and the class that results are read
 * into. initData resolves the configured strings and applies the model-name and system
 * substitutions to the parameter objects. It then chooses the result class and derives a key set
 * from each parameter object with RegexHelper.getReplaceKeys. initRequestParam and
 * initReplaceParam later fill the parameter objects from a source object using those key sets, so
 * initData has to run first. The put, get and remove helpers edit the parameter objects directly
 * and create them when needed.
 */
package com.pelroria.commonlibrary.entity.engine.request.base;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.StringHelper;

public class BaseRequestMsg extends BaseObj {

    /**
     * Built from the runtime class, so each subclass tags its logs with its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    // 执行的键(映射)
    private String key;
    private String msgKey;
    // 替换的数据key
    private JSONObject replaceParamKeys;
    // 请求需要替换的参数
    private JSONObject replaceParam;
    // 请求的参数key
    private JSONObject requestParamKeys;
    // 请求的参数
    private JSONObject requestParam;
    // 请求参数的模型名称
    private String requestParamModelName;
    // 返回结果类型
    private Class resultClass;
    // 返回结果类型的全类名
    private String resultClassName;

    // 请求类型
    private String requestType;

    /**
     * mKey is the raw key chosen by the caller; it is resolved with getString, and the raw value
     * is kept when that resolution comes back empty.
     */
    public void initData(StringHelper mStringHelper, String mKey) {
        this.key = mStringHelper.getString(mKey);
        msgKey = mStringHelper.getStringText(msgKey);
        // The model-name substitution runs on requestParam before the system replacement, and both
        // run before the key sets are computed at the end, so those key sets are built from the
        // substituted objects.
        RegexHelper.replaceJSONByRawName(requestParamModelName, requestParam);
        replaceParam = RegexHelper.replaceSys(replaceParam);
        requestParam = RegexHelper.replaceSys(requestParam);
        // A blank resultClassName means JSONObject; a name that fails to resolve or load also
        // falls back to JSONObject, with nothing logged.
        try {
            if (EmptyUtils.isNotEmpty(resultClassName)) {
                resultClassName = mStringHelper.getStringText(resultClassName);
                resultClass = Class.forName(resultClassName);
            } else {
                resultClass = JSONObject.class;
            }
        } catch (Exception e) {
            resultClass = JSONObject.class;
        }
        // Example: a mKey of "user/login" that getString turns into an empty value leaves key as
        // "user/login"; a null or empty mKey leaves whatever getString returned.
        if (EmptyUtils.isEmpty(key) && EmptyUtils.isNotEmpty(mKey)) {
            key = mKey;
        }
        requestType = mStringHelper.getStringText(requestType);
        // Both key sets are assigned only here, so they reflect the parameter objects as they
        // stood during initData; parameters put in later are not in them.
        replaceParamKeys = RegexHelper.getReplaceKeys(replaceParam);
        requestParamKeys = RegexHelper.getReplaceKeys(requestParam);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public JSONObject getReplaceParam() {
        return replaceParam;
    }

    public void setReplaceParam(JSONObject replaceParam) {
        this.replaceParam = replaceParam;
    }

    public JSONObject getRequestParam() {
        // Unlike getReplaceParam, this getter creates an empty map on first call, so it never
        // returns null.
        if (requestParam == null) {
            requestParam = new JSONObject();
        }
        return requestParam;
    }

    public void setRequestParam(JSONObject requestParam) {
        this.requestParam = requestParam;
    }

    public Class getResultClass() {
        return resultClass;
    }

    public void setResultClass(Class resultClass) {
        this.resultClass = resultClass;
    }

    public String getResultClassName() {
        return resultClassName;
    }

    public void setResultClassName(String resultClassName) {
        this.resultClassName = resultClassName;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestParamModelName() {
        return requestParamModelName;
    }

    public void setRequestParamModelName(String requestParamModelName) {
        this.requestParamModelName = requestParamModelName;
    }

    // 进行请求参数替换
    public void initRequestParam(Object source) {
        RegexHelper.replace(requestParam, requestParamKeys, source);
    }

    /**
     * 塞入请求参数
     *
     * @param params
     */
    public void putRequestParam(JSONObject params) {
        if (requestParam == null) {
            requestParam = new JSONObject();
        }
        requestParam.putAll(params);
    }

    /**
     * 塞入请求参数
     *
     * @param key
     * @param value
     */
    public void putRequestParam(String key, Object value) {
        if (requestParam == null) {
            requestParam = new JSONObject();
        }
        requestParam.put(key, value);
    }

    /**
     * 获得请求参数
     *
     * @param key
     */
    public <T> T getRequestParam(String key) {
        if (requestParam != null) {
            // The cast is unchecked: a stored value of another type throws ClassCastException
            // where the caller assigns the result, not here.
            return (T) requestParam.get(key);
        }
        return null;
    }

    /**
     * 移除请求参数
     *
     * @param key
     */
    public void removeRequestParam(String key) {
        if (requestParam != null) {
            requestParam.remove(key);
        }
    }

    /**
     * 塞入替换参数
     *
     * @param params
     */
    public void putReplaceParam(JSONObject params) {
        if (replaceParam == null) {
            replaceParam = new JSONObject();
        }
        replaceParam.putAll(params);
    }

    public void putReplaceParam(String key, Object value) {
        if (replaceParam == null) {
            replaceParam = new JSONObject();
        }
        replaceParam.put(key, value);
    }

    /**
     * 获得替换参数
     *
     * @param key
     */
    public Object getReplaceParam(String key) {
        if (replaceParam != null) {
            return replaceParam.get(key);
        }
        return null;
    }

    /**
     * 替换参数
     *
     * @param source
     */
    public void initReplaceParam(Object source) {
        // Same substitution as initRequestParam, but over replaceParam and its own key set, with
        // an extra true argument passed to RegexHelper.
        RegexHelper.replace(replaceParam, replaceParamKeys, source, true);
    }
}
