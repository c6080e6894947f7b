/*
 * Callback for string HTTP responses that turns the body into a typed result. onResponse starts a
 * new thread running the three-argument onSuccess. That method lets IOverallConfig rewrite or
 * intercept the body and optionally parses it into responseClass. It then either checks the code
 * field named by respConfigMsg or reads the msgKey field, after which success converts the data to
 * resultClass or the subclass's type argument. Unless intercepted, each outcome is posted through
 * mHandler as SUCCESS or ERROR. onHandleMessage then passes it to the global config and the
 * OnHttpListener. The setters configure parsing and are read when a response arrives.
 */
package com.pelroria.commonlibrary.callback;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.request.network.ResponseConfigMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.inter.OnHttpListener;
import com.pelroria.commonlibrary.util.JSONUtils;
import com.pelroria.commonlibrary.util.ValueUtils;
import com.pelroria.httplibrary.callback.StringCallback;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.RegexUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import okhttp3.Call;

//逻辑错误的规则:请求成功,并解析成功,但是后台返回的数据时不符合要求的
//正常情况：
//成功
//1."respConfigMsg"不是空:判断code是否为成功标识
//2."respConfigMsg"是空,解析

public class CommonCallback<T> extends StringCallback implements HandlerUtils.OnHandlerListener {

    /**
     * 没有数据错误码
     */
    public static final String NOTDATAERRORCODE = UUID.randomUUID().toString();

    /**
     * 异常错误码
     */
    public static final String EXCEPTIONERRORCODE = UUID.randomUUID().toString();

    private final String TAG = CommonCallback.class.getName();

    /**
     * Message what codes set in successData and errorData and read in onHandleMessage.
     */
    private final int SUCCESS = 0;
    private final int ERROR = 1;

    private CommonConfig mCommonConfig;
    private IOverallConfig mOverallConfig;

    private Map<String, Object> replaceParam;
    private ResponseConfigMsg respConfigMsg;
    private OnHttpListener onHttpListener;

    private String msgKey;
    private Class responseClass;//Reponse类的class
    private Class resultClass;//data类的class
    private HandlerUtils mHandler;
    /**
     * Last parsed form of a response, either the responseClass object or the raw JSONObject. It is
     * handed to onAnalysisResult and overwritten by each response this instance handles.
     */
    private Object result;

    public CommonCallback() {
        mCommonConfig = CommonConfig.getInstance();
        mOverallConfig = mCommonConfig.getOverallExtend();
        // Registers this callback as the receiver of the messages that errorData and successData
        // post through mHandler.
        mHandler = HandlerUtils.getInstance().setOnHandlerListener(this);
    }

    @Override
    public void onError(Call pCall, Exception pE, int pId, String pUrl) {
        // Network failures carry EXCEPTIONERRORCODE and null data, the same as parsing exceptions.
        CallBackMsg callBackMsg = new CallBackMsg(pId, pUrl, pE.getLocalizedMessage(), null);
        callBackMsg.setErrorCode(EXCEPTIONERRORCODE);
        errorData(callBackMsg);
    }

    @Override
    public void onResponse(final String response, final int pId, final String pUrl) {
        // Parsing runs on this new thread, and results come back only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                onSuccess(response, pId, pUrl);
            }
        }).start();
    }

    /**
     * This three-argument overload runs on the worker thread. The four-argument onSuccess below is
     * the delivery step.
     */
    public void onSuccess(String response, int pId, String pUrl) {
        try {
            if (mOverallConfig != null) {
                // A non-null return replaces the body through String.valueOf. If
                // onInterceptRequestSuccess returns true, handling stops and neither success nor
                // error is delivered.
                Object overallResponse = mOverallConfig.onBeforeResponse(pUrl, pId, response);
                if (overallResponse != null) {
                    response = String.valueOf(overallResponse);
                }
                if (mOverallConfig.onInterceptRequestSuccess(response, pId, pUrl, this)) {
                    return;
                }
            }
            if (responseClass != null) {
                //解析接口返回的Response
                Object parseObject = JSON.parseObject(response, responseClass);
                // A collection result skips the code and msgKey checks and is delivered as both
                // the data and parseObject.
                if (parseObject instanceof Collection<?>) {
                    result = parseObject;
                    successData(pUrl, pId, response, parseObject, parseObject);
                } else {
                    result = parseObject;
                    parse(response, pId, pUrl, parseObject);
                }
            } else {
                parse(response, pId, pUrl, null);
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON, becomes an ERROR message carrying
            // EXCEPTIONERRORCODE.
            LogUtils.e(TAG, e.getMessage() + "请求失败:" + response);
            CallBackMsg callBackMsg = new CallBackMsg(pId, pUrl, e.getLocalizedMessage(), null);
            callBackMsg.setErrorCode(EXCEPTIONERRORCODE);
            errorData(callBackMsg);
        }
    }

    private void parse(String response, int pId, String pUrl, Object parseObject) {
        // result is replaced by the raw JSONObject. The responseClass object survives only as the
        // parseObject passed on.
        JSONObject jsonObject = JSON.parseObject(response);
        result = jsonObject;
        // parseByRespConfig returns true only when it did not deliver anything itself, i.e. when
        // there is no respConfigMsg or the JSON is null.
        if (parseByRespConfig(jsonObject, pId, pUrl)) {
            if (EmptyUtils.isNotEmpty(msgKey)) {
                parseByMsgKey(jsonObject, pId, pUrl);
            } else {
                // In this branch the whole JSONObject is the data and the raw body is the message.
                // resultClass and the type argument are not applied.
                successData(pUrl, pId, response, jsonObject, parseObject);
            }
        }
    }

    /**
     * 通过解析方式处理
     *
     * @param pResponse
     * @param pId
     * @param pUrl
     * @return
     */
    private boolean parseByRespConfig(JSONObject pResponse, int pId, String pUrl) {
        try {
            // A true return means "not handled". Every path below sends an outcome itself and ends
            // in false.
            if (respConfigMsg == null || pResponse == null) {
                return true;
            }
            String codeName = respConfigMsg.getCodeName();
            String dataName = respConfigMsg.getDataName();
            String msgName = respConfigMsg.getMsgName();
            String succeedCode = respConfigMsg.getSucceedCode();

            Object code = pResponse.get(codeName);
            // The code is compared as a string, so a succeedCode of "200" matches both 200 and
            // "200". A null succeedCode throws, and the throw is reported with EXCEPTIONERRORCODE.
            if (succeedCode.equals(String.valueOf(code))) {
                if (EmptyUtils.isNotEmpty(msgKey)) {
                    parseByMsgKey(pResponse, pId, pUrl);
                } else {
                    Object jsonValue = JSONUtils.getJSONValue(pResponse, dataName);
                    // The msgName field becomes the message. A missing data field turns into the
                    // string "null" through String.valueOf.
                    success(pResponse.getString(msgName), String.valueOf(jsonValue), pId, pUrl, pResponse);
                }
            } else {
                // For a non-success code, the server's own code becomes the error code, with the
                // msg and data fields attached.
                Object data = JSONUtils.getJSONValue(pResponse, dataName);
                CallBackMsg callBackMsg = new CallBackMsg(pId, pUrl, pResponse.getString(msgName), data);
                callBackMsg.setErrorCode(code);
                errorData(callBackMsg);
            }
        } catch (Exception e) {
            CallBackMsg callBackMsg = new CallBackMsg(pId, pUrl, e.getLocalizedMessage(), null);
            callBackMsg.setErrorCode(EXCEPTIONERRORCODE);
            errorData(callBackMsg);
        }
        return false;
    }

    /**
     * 通过msgKey的配置方式处理
     *
     * @param pResponse
     * @param pId
     * @param pUrl
     */
    private void parseByMsgKey(JSONObject pResponse, int pId, String pUrl) {
        try {
            // The msgKey value serves as both the message and the data string. If the field is
            // absent, the error is reported with NOTDATAERRORCODE and a fixed message.
            Object jsonValue = JSONUtils.getJSONValue(pResponse, msgKey);
            if (jsonValue != null) {
                success(jsonValue.toString(), jsonValue.toString(), pId, pUrl, pResponse);
            } else {
                CallBackMsg callBackMsg = new CallBackMsg(pId, pUrl, "没有请求到数据...", null);
                callBackMsg.setErrorCode(NOTDATAERRORCODE);
                errorData(callBackMsg);
            }
        } catch (Exception e) {
            CallBackMsg callBackMsg = new CallBackMsg(pId, pUrl, e.getLocalizedMessage(), null);
            callBackMsg.setErrorCode(EXCEPTIONERRORCODE);
            errorData(callBackMsg);
        }
    }

    /**
     * 成功的方法
     *
     * @param pResponse
     * @param pId
     */
    private void success(String pResponse, String pDataString, int pId, String pUrl, Object parseObject) {
        // The target type is resultClass when it is set, otherwise the subclass's first type
        // argument, otherwise none.
        Class<?> dataType = null;
        if (EmptyUtils.isNotEmpty(resultClass)) {
            dataType = resultClass;
        } else {
            // Only a subclass that fixes the argument, e.g. new CommonCallback<User>(){}, exposes
            // a ParameterizedType here. A generic argument such as List<User> gives its raw class.
            Type superClass = getClass().getGenericSuperclass();
            if (EmptyUtils.isNotEmpty(superClass) && superClass instanceof ParameterizedType) {
                ParameterizedType type = (ParameterizedType) superClass;
                if (EmptyUtils.isNotEmpty(type.getActualTypeArguments())) {
                    Type argument = type.getActualTypeArguments()[0];
                    dataType = (Class<?>) (argument instanceof ParameterizedType ? ((ParameterizedType) argument).getRawType() : argument);
                }
            }
        }

        // Conversion falls back in three steps: a single dataType object, then a list of dataType,
        // then the raw string. With dataType User, data "[{...},{...}]" fails parseObject and
        // succeeds as parseArray, giving a List of User.
        if (EmptyUtils.isNotEmpty(dataType)) {
            try {
                Object data = JSON.parseObject(pDataString, dataType);
                replaceData(data);
                successData(pUrl, pId, pResponse, data, parseObject);
            } catch (Exception e) {
                LogUtils.e(getClass(), e.getLocalizedMessage());
                try {
                    List list = JSON.parseArray(pDataString, dataType);
                    // A List argument picks the List overload at compile time, so placeholders are
                    // filled in each element separately.
                    replaceData(list);
                    successData(pUrl, pId, pResponse, list, parseObject);
                } catch (Exception e1) {
                    LogUtils.e(TAG, e1.getLocalizedMessage());
                    successData(pUrl, pId, pResponse, pDataString, parseObject);
                }
            }
        } else {
            try {
                // With no target type the data string is parsed; if that fails it is passed as is.
                Object data = JSONObject.parse(pDataString);
                successData(pUrl, pId, pResponse, data, parseObject);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getLocalizedMessage());
                successData(pUrl, pId, pResponse, pDataString, parseObject);
            }
        }
    }

    /**
     * 替换List中的数据
     *
     * @param pData
     */
    private void replaceData(List pData) {
        if (EmptyUtils.isNotEmpty(pData)) {
            for (Object object : pData) {
                replaceData(object);
            }
        }
    }

    /**
     * 替换动态数据
     *
     * @param pData
     */
    public void replaceData(Object pData) {
        // For each replaceParam key naming a field of pData with a non-empty value, the template
        // stored under that key has every ${...} replaced by the field's current value, and the
        // result is written back. For example, key "title", field title "Bob" and template "Hi
        // ${x}" make title "Hi Bob".
        if (EmptyUtils.isEmpty(replaceParam)) {
            return;
        }
        for (String key : replaceParam.keySet()) {
            Object objValue = ValueUtils.getObjValue(pData, key);
            if (EmptyUtils.isNotEmpty(objValue)) {
                String regs = "\\$\\{(.*?)\\}";
                String text = String.valueOf(replaceParam.get(key));
                String fieldValue = String.valueOf(objValue);
                Matcher matcher = RegexUtils.getMatche(regs, text);
                while (matcher.find()) {
                    String dataKey = matcher.group(1);
                    if (pData != null) {
                        String replaceValue = "${" + dataKey + "}";
                        if (replaceValue.equals(fieldValue)) {
                            // A field whose value is exactly the placeholder text is not
                            // substituted into itself.
                            continue;
                        }
                        text = text.replace(replaceValue, fieldValue);
                        objValue = text;
                    } else {
                        LogUtils.e("替换${}", "intent没有传入" + dataKey + "参数,请传入!");
                        continue;
                    }
                }
                // The value is written back even when the template had no placeholder, in which
                // case it is the field's unchanged value.
                ValueUtils.putObjValue(pData, key, objValue);
            }
        }
    }

    public void errorData(CallBackMsg pCallBackMsg) {
        if (mOverallConfig != null) {
            // A non-null return from onBeforeRequestError replaces the error message before it is
            // posted.
            CallBackMsg data = mOverallConfig.onBeforeRequestError(pCallBackMsg);
            if (data != null) {
                pCallBackMsg = data;
            }
        }
        mHandler.put(pCallBackMsg).putWhat(ERROR).send();
    }

    public void successData(String pUrl, int pId, String pResponse, Object pObj, Object parseObject) {
        if (mOverallConfig != null) {
            // A non-null return from onAfterResponse replaces the delivered data. The parseObject
            // is passed alongside unchanged.
            Object object = mOverallConfig.onAfterResponse(pUrl, pId, pResponse, pObj, parseObject);
            if (object != null) {
                pObj = object;
            }
        }
        mHandler.put(new CallBackMsg(pId, pUrl, pResponse, pObj)).putWhat(SUCCESS).send();
    }

    @Override
    public void onHandleMessage(Message pMsg) {
        int what = pMsg.what;
        if (what == SUCCESS) {
            Object obj = pMsg.obj;
            if (obj != null && obj instanceof CallBackMsg) {
                CallBackMsg callBackMsg = (CallBackMsg) obj;
                // The CallBackMsg's message is passed as pResponse. The data is cast to T without
                // a check, so a type mismatch surfaces only in the listener's code.
                onSuccess(callBackMsg.getUrl(), callBackMsg.getId(), callBackMsg.getMsg(), (T) callBackMsg.getData());
            }
        } else if (ERROR == what) {
            Object obj = pMsg.obj;
            if (obj != null && obj instanceof CallBackMsg) {
                CallBackMsg callBackMsg = (CallBackMsg) obj;
                onError(callBackMsg.getUrl(), callBackMsg.getId(), callBackMsg.getErrorCode(), callBackMsg.getMsg(), callBackMsg.getData());
            }
        }
    }


    /**
     * 请求成功的回调方法
     */
    public void onSuccess(String pUrl, int pId, String pResponse, T pData) {
        if (mOverallConfig != null) {
            // The global hook runs first. The listener then receives onAnalysisResult with the
            // shared result before onSuccess.
            mOverallConfig.onSuccess(pUrl, pId, pResponse, pData);
        }
        if (onHttpListener != null) {
            onHttpListener.onAnalysisResult(pUrl, pId, pResponse, result);
            onHttpListener.onSuccess(pUrl, pId, pResponse, pData);
        }
    }

    /**
     * 请求失败的回调方法
     */
    public void onError(String pUrl, int pId, Object pErrorCode, String pMsg, Object pData) {
        if (mOverallConfig != null) {
            // Errors follow the same order. When the failure happened before any parsing, result
            // still holds the previous response's form, or null.
            mOverallConfig.onError(pUrl, pId, pErrorCode, pMsg, pData);
        }
        if (onHttpListener != null) {
            onHttpListener.onAnalysisResult(pUrl, pId, pMsg, result);
            onHttpListener.onError(pUrl, pId, pErrorCode, pMsg, pData);
        }
    }

    @Override
    public void inProgress(float pProgress, long pTotal, int pId, String pUrl) {
        if (mOverallConfig != null) {
            // Progress is forwarded unchanged to the global config and then to the listener.
            mOverallConfig.inProgress(pProgress, pTotal, pId, pUrl);
        }
        if (onHttpListener != null) {
            onHttpListener.inProgress(pProgress, pTotal, pId, pUrl);
        }
    }

    public CommonCallback setMsgKey(String msgKey) {
        // The setters return this for chaining. Their values are read on the worker thread when a
        // response is parsed.
        this.msgKey = msgKey;
        return this;
    }

    public CommonCallback setOnHttpListener(OnHttpListener onHttpListener) {
        this.onHttpListener = onHttpListener;
        return this;
    }

    public CommonCallback setReplaceParam(Map<String, Object> replaceParam) {
        this.replaceParam = replaceParam;
        return this;
    }

    public CommonCallback setResultClass(Class resultClass) {
        this.resultClass = resultClass;
        return this;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    public CommonCallback setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    public ResponseConfigMsg getRespConfigMsg() {
        return respConfigMsg;
    }

    public CommonCallback setRespConfigMsg(ResponseConfigMsg respConfigMsg) {
        this.respConfigMsg = respConfigMsg;
        return this;
    }
}
