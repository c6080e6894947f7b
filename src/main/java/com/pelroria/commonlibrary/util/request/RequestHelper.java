/*
 * Dispatches request messages of four built-in kinds (network, SQLite, intent extra and shared
 * preference), plus custom kinds handled by the IOverallConfig extension, and reports results to
 * one OnRequestListener. Network requests run through OkHttpUtils, and their callback events are
 * forwarded to onAnalysisResult, onSuccess, onError and inProgress. Other kinds run on a new
 * background thread and report through sendSuccessResult or sendErrorResult. Those methods pack a
 * Bundle and post it via HandlerUtils, and onHandleMessage unpacks it into the same onSuccess and
 * onError. The SQLite and shared-preference helpers are created lazily and call back into this
 * object to report their results.
 */
package com.pelroria.commonlibrary.util.request;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.request.IntentRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.UploadFileConfigMessage;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.SharedPreReqMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.inter.OnHttpListener;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.httplibrary.OkHttpUtils;
import com.pelroria.httplibrary.builder.OkHttpRequestBuilder;
import com.pelroria.httplibrary.builder.PostFormBuilder;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.IntentUtils;
import com.pelroria.utillibrary.util.NetworkUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestHelper implements HandlerUtils.OnHandlerListener {
    /**
     * These are passed to onError as errorCode values: this one for a null request, and the next
     * one for a missing network connection.
     */
    public static final String NOTREQUESTMESSAGE = "NOTREQUESTMESSAGE";
    public static final String NOTNETWORKCONNECTED = "NOTNETWORKCONNECTED";
    /**
     * Global extension taken from CommonConfig. It stays null when CommonConfig.getInstance
     * returns null, and every use checks for that.
     */
    protected IOverallConfig mOverallExtend;
    protected HandlerUtils mHandlerUtils;
    protected CommonConfig mCommonConfig;
    protected Application mApplication;
    protected SharedPreRequestHelper mSharedPreRequest;

    protected OnRequestListener listener;

    protected SqlIteRequestHelper mSqlIteRequest;

    protected RequestHelper() {
        mCommonConfig = CommonConfig.getInstance();
        this.mApplication = ApplicationUtil.getApplication();
        // Registers this object as the receiver of the messages posted by sendErrorResult and
        // sendSuccessResult, so those messages arrive in onHandleMessage.
        mHandlerUtils = HandlerUtils.getInstance().setOnHandlerListener(this);
        if (mCommonConfig != null) {
            mOverallExtend = mCommonConfig.getOverallExtend();
        }
    }

    public static RequestHelper newInstance() {
        return new RequestHelper();
    }

    /**
     * The two what codes tell the result kinds apart in onHandleMessage. The keys below name the
     * bundle entries that the send methods write and that onHandleMessage reads back.
     */
    protected final int ERRORCODE = 1;
    protected final int SUCCESSCODE = 0;
    protected final String ERRORMSGKEY = "ERRORMSGKEY";
    protected final String ERRORDATAKEY = "ERRORDATAKEY";
    protected final String REQUESTMSGKEY = "REQUESTMSGKEY";
    protected final String SUCCESSDATAKEY = "SUCCESSDATAKEY";
    protected final String REQUESTURLMSGKEY = "REQUESTURLMSGKEY";

    /**
     * Handles a composite message that may carry one request of each kind. The network part starts
     * on the calling thread, while the SQLite, intent, shared-preference and custom parts run in
     * that fixed order on one new thread.
     */
    public void execRequest(final RequestMsg requestMsg) {
        if (requestMsg == null) {
            return;
        }
        execNetWork(requestMsg.getNetwordRequest());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    execSqlite(requestMsg.getSqliteRequest());

                    execIntent(requestMsg.getIntentReqMsg());

                    execSharedPre(requestMsg.getSharedPreRequest());

                    BaseRequestMsg customRequest = requestMsg.getCustomRequest();
                    if (mOverallExtend != null && customRequest != null) {
                        mOverallExtend.execRequest(RequestHelper.this, customRequest, customRequest.getRequestType());
                    }
                } catch (Exception e) {
                    // An exception from any part skips the parts after it. It is reported with no
                    // request message and no key, and the exception itself becomes the error data.
                    sendErrorResult(null, null, e, e.getMessage());
                }
            }

        }).start();

    }

    /**
     * Single-kind variant: network messages go straight to execNetWork, and any other kind runs on
     * a new thread.
     */
    public void execRequest(final BaseRequestMsg requestMsg) {
        if (requestMsg == null) {
            return;
        }
        if (requestMsg instanceof NetWorkRequestMsg) {
            execNetWork((NetWorkRequestMsg) requestMsg);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (requestMsg instanceof SqliteRequestMsg) {
                            execSqlite((SqliteRequestMsg) requestMsg);
                        } else if (requestMsg instanceof IntentRequestMsg) {
                            execIntent((IntentRequestMsg) requestMsg);
                        } else if (requestMsg instanceof SharedPreReqMsg) {
                            execSharedPre((SharedPreReqMsg) requestMsg);
                        }
                        if (mOverallExtend != null) {
                            // The extension is called for every non-network message, including the
                            // built-in kinds just handled, after the matching built-in handler has
                            // been called.
                            mOverallExtend.execRequest(RequestHelper.this, requestMsg, requestMsg.getRequestType());
                        }
                    } catch (Exception e) {
                        sendErrorResult(requestMsg, null, e, e.getMessage());
                    }
                }
            }).start();
        }
    }

    public void execIntent(IntentRequestMsg msg) {
        if (msg == null) {
            return;
        }

        try {

            Object object = msg.getIntentValue();
            // A value carried in the message takes precedence. Only when that value is empty, and
            // setIntent has supplied an Intent, is the key looked up in the Intent and parsed into
            // the result class.
            if (mIntent != null && EmptyUtils.isEmpty(object)) {
                object = getIntentByKey(mIntent, msg.getIntentKey(), msg.getResultClass());
            }

            // The Serializable cast throws for any other value, and the catch below turns that
            // into an error result.
            sendSuccessResult(msg, msg.getIntentKey(), (Serializable) object);
        } catch (Exception e) {
            sendErrorResult(msg, msg.getIntentKey(), e, e.getMessage());
        }


    }

    public void execSharedPre(SharedPreReqMsg msg) {
        if (msg == null) {
            return;
        }
        // Created on first use and then kept; it is bound to this helper so it can report results.
        if (mSharedPreRequest == null) {
            mSharedPreRequest = SharedPreRequestHelper.newInstance(this);
        }
        mSharedPreRequest.execSharedPre(msg);
    }

    public void execSqlite(SqliteRequestMsg msg) {
        if (msg == null) {
            return;
        }

        if (mSqlIteRequest == null) {
            // Created lazily in the same way as the shared-preference helper.
            mSqlIteRequest = SqlIteRequestHelper.newInstance(this);
        }

        mSqlIteRequest.execSqlite(msg);
    }

    public void execNetWork(NetWorkRequestMsg requestMsg) {
        if (requestMsg == null) {
            return;
        }
        String serveUrl = requestMsg.getServeUrl();
        String rootUrl = requestMsg.getRootUrl();
        // The full URL is rootUrl followed by serveUrl with nothing inserted between them; for
        // example, root "a/" and serve "b" give "a/b". An empty root leaves serveUrl unchanged.
        String url = serveUrl;
        if (EmptyUtils.isNotEmpty(rootUrl)) {
            url = rootUrl + requestMsg.getServeUrl();
        }
        // Without a connection, the error is reported at once on the calling thread with code 0,
        // NOTNETWORKCONNECTED and the localized message, and no request is sent.
        if (!NetworkUtils.isConnected(mApplication)) {
            onError(requestMsg, url, 0, NOTNETWORKCONNECTED, mApplication.getString(R.string.net_work_erro), null);
            return;
        }
        if (requestMsg == null) {
            onError(requestMsg, url, 0, NOTREQUESTMESSAGE, "请传入请求对象!", null);
            return;
        }
        OkHttpRequestBuilder builder = null;
        String methodType = requestMsg.getMethodType();
        // A null or empty method type means GET. A value that matches no branch leaves builder
        // null, so no request is made and no callback fires.
        if ("GET".equals(methodType) || EmptyUtils.isEmpty(methodType)) {
            builder = OkHttpUtils.get();
        } else if ("POST".equals(methodType) || "POSTFORMFILE".equals(methodType)) {
            builder = OkHttpUtils.post();
            if ("POSTFORMFILE".equals(methodType)) {
                // The cast relies on post() returning a PostFormBuilder.
                PostFormBuilder postFormBuilder = (PostFormBuilder) builder;
                List<UploadFileConfigMessage> uploadFileConfigMessages = requestMsg.getUploadFileConfigMessages();
                if (EmptyUtils.isNotEmpty(uploadFileConfigMessages)) {
                    for (UploadFileConfigMessage configMessage : uploadFileConfigMessages) {
                        // Each upload config gets its own map keyed by file name. Two paths ending
                        // in the same name, such as "a/x.jpg" and "b/x.jpg", therefore keep only
                        // the later file.
                        Map<String, File> fileMap = new HashMap<String, File>();
                        List<String> uploadFiles = configMessage.getUploadFiles();
                        if (EmptyUtils.isNotEmpty(uploadFiles)) {
                            for (String filePath : uploadFiles) {
                                File file = new File(filePath);
                                fileMap.put(file.getName(), file);
                            }
                        }
                        postFormBuilder.files(configMessage.getRequestKey(), fileMap);
                    }
                }
            }
        } else if ("POSTTEXT".equals(methodType)) {
            builder = OkHttpUtils.postString();
        } else if ("PUT".equals(methodType)) {
            builder = OkHttpUtils.put();
        } else if ("HEAD".equals(methodType)) {
            builder = OkHttpUtils.head();
        } else if ("DELETE".equals(methodType)) {
            builder = OkHttpUtils.delete();
        } else if ("PATCH".equals(methodType)) {
            builder = OkHttpUtils.patch();
        } else if ("POSTFILE".equals(methodType)) {
            builder = OkHttpUtils.postFile();
        }

        if (EmptyUtils.isNotEmpty(builder)) {
            // Before execution the callback receives the message's key, replacement parameters,
            // response config and result class. Its listener then forwards each event with
            // requestMsg attached.
            CommonCallback commonCallback = new CommonCallback();
            commonCallback.setMsgKey(requestMsg.getMsgKey());
            commonCallback.setReplaceParam(requestMsg.getReplaceParam());
            commonCallback.setRespConfigMsg(requestMsg.getRespConfigMsg());
            commonCallback.setResultClass(requestMsg.getResultClass());

            builder.url(url).params(requestMsg.getRequestParam()).headers(requestMsg.getHeaders());
            if (mOverallExtend != null) {
                // Runs after the URL, params and headers are set, so the extension sees them and
                // can adjust the builder before build().
                mOverallExtend.onBeforeRequest(requestMsg, builder);
            }
            builder.build().readTimeOut(requestMsg.getReadTimeOut()).writeTimeOut(requestMsg.getWriteTimeOut()).connTimeOut(requestMsg.getConnTimeOut()).execute(commonCallback.setOnHttpListener(new OnHttpListener() {

                @Override
                public void onAnalysisResult(String requestUrl, int code, String response, Object result) {
                    RequestHelper.this.onAnalysisResult(requestMsg, requestUrl, code, response, result);
                }

                @Override
                public void onSuccess(String requestUrl, int code, String response, Object result) {
                    RequestHelper.this.onSuccess(requestMsg, requestUrl, code, response, result);
                }

                @Override
                public void onError(String requestUrl, int code, Object errorCode, String errorMsg, Object errorData) {
                    RequestHelper.this.onError(requestMsg, requestUrl, code, errorCode, errorMsg, errorData);
                }

                @Override
                public void inProgress(float progress, long total, int id, String requestUrl) {
                    RequestHelper.this.inProgress(requestMsg, progress, total, id, requestUrl);
                }
            }));
        }
    }

    /**
     * Source for execIntent lookups. It needs to be set before a request reaches execIntent, which
     * may run on a background thread.
     */
    protected Intent mIntent;

    public void setIntent(Intent mIntent) {
        this.mIntent = mIntent;
    }


    public RequestHelper setOnRequestListener(OnRequestListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only the listener receives this event; the extension is not called.
     */
    protected void onAnalysisResult(BaseRequestMsg requestMsg, String requestUrl, int code, String response, Object result) {
        if (listener != null) {
            listener.onAnalysisResult(requestMsg, requestUrl, code, response, result);
        }
    }

    /**
     * The listener is notified before the extension's onAfterSuccess hook runs.
     */
    protected void onSuccess(BaseRequestMsg requestMsg, String requestUrl, int code, String response, Object result) {
        if (listener != null) {
            listener.onSuccess(requestMsg, requestUrl, code, response, result);
        }

        if (mOverallExtend != null) {
            mOverallExtend.onAfterSuccess(requestUrl, code, response, result);
        }
    }

    protected void onError(BaseRequestMsg requestMsg, String requestUrl, int code, Object errorCode, String errorMsg, Object errorData) {
        if (listener != null) {
            listener.onError(requestMsg, requestUrl, code, errorCode, errorMsg, errorData);
        }

        if (mOverallExtend != null) {
            // The extension receives the error but not errorData.
            mOverallExtend.onAfterError(requestUrl, code, errorCode, errorMsg);
        }
    }

    protected void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String requestUrl) {
        if (listener != null) {
            listener.inProgress(requestMsg, progress, total, id, requestUrl);
        }
    }

    public static Object getIntentByKey(Intent intent, String key) {
        return getIntentByKey(intent, key, JSONObject.class);
    }

    /**
     * Non-string extras are returned unchanged. A string is parsed as one object of c, then as a
     * list of c, and kept as the raw string if both fail; for example, {"a":1} with JSONObject
     * becomes a JSONObject.
     */
    public static Object getIntentByKey(Intent intent, String key, Class c) {
        Object res = IntentUtils.get(intent, key);
        if (res == null) {
            return res;
        }
        if (res instanceof String) {
            try {
                return JSON.parseObject((String) res, c);
            } catch (Exception e) {
                try {
                    return JSON.parseArray((String) res, c);
                } catch (Exception e1) {
                    return res;
                }
            }
        }
        return res;
    }

    public void sendErrorResult(Serializable failResult, String failMsg) {
        sendErrorResult(null, null, failResult, failMsg);
    }

    /**
     * datakey is stored under the URL key, so onHandleMessage passes it to onError as requestUrl.
     * The request message is stored as Serializable, which BaseRequestMsg must be for this line to
     * compile.
     */
    public void sendErrorResult(BaseRequestMsg requestMsg, String datakey, Serializable failResult, String failMsg) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ERRORDATAKEY, failResult);
        bundle.putSerializable(ERRORMSGKEY, failMsg);
        bundle.putSerializable(REQUESTMSGKEY, requestMsg);
        bundle.putString(REQUESTURLMSGKEY, datakey);
        mHandlerUtils.putWhat(ERRORCODE).put(bundle).send();
    }

    @Deprecated
    private void sendSuccessResult(Serializable result) {
        sendSuccessResult(null, null, result);
    }

    public void sendSuccessResult(BaseRequestMsg requestMsg, String datakey, Serializable result) {
        if (mOverallExtend != null) {
            try {
                // The extension may replace the result. It receives datakey as the URL, code 0, no
                // response text and the result twice; a null return keeps the original result.
                Object requestData = mOverallExtend.onAfterResponse(datakey, 0, null, result, result);
                if (requestData != null) {
                    result = (Serializable) requestData;
                }
            } catch (Exception e) {
                // If the hook throws, or returns a replacement that is not Serializable, the
                // exception is printed and skipped, so the original result is still sent.
                e.printStackTrace();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(REQUESTMSGKEY, requestMsg);
        bundle.putSerializable(SUCCESSDATAKEY, result);
        bundle.putString(REQUESTURLMSGKEY, datakey);
        mHandlerUtils.putWhat(SUCCESSCODE).put(bundle).send();
    }

    /**
     * Reads back the bundles built by sendErrorResult and sendSuccessResult. Results delivered
     * here always carry code = 0.
     */
    @Override
    public void onHandleMessage(Message msg) throws Exception {
        // Messages without a bundle, or with a what value other than the two codes, are dropped. A
        // missing request message leaves requestMsg null.
        int what = msg.what;
        Bundle data = msg.getData();
        if (data != null) {
            BaseRequestMsg requestMsg = null;
            if (data.getSerializable(REQUESTMSGKEY) != null) {
                requestMsg = (BaseRequestMsg) data.getSerializable(REQUESTMSGKEY);
            }
            if (ERRORCODE == what) {
                Serializable errorData = null;
                if (data.getSerializable(ERRORDATAKEY) != null) {
                    errorData = data.getSerializable(ERRORDATAKEY);
                }
                // The error payload is passed both as errorCode and as errorData.
                onError(requestMsg, data.getString(REQUESTURLMSGKEY), 0, errorData, data.getString(ERRORMSGKEY), errorData);
            } else if (what == SUCCESSCODE) {
                Serializable successData = data.getSerializable(SUCCESSDATAKEY);
                // Fixed response text, since non-network successes have no response body.
                onSuccess(requestMsg, data.getString(REQUESTURLMSGKEY), 0, "请求数据成功...", successData);
            }
        }
    }
}
