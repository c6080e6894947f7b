/*
 * Network request data: timeouts, root and service URLs, a method type, headers, a response class,
 * and response, cache and upload settings, on top of the base request data. initData resolves the
 * URLs and runs the base initialization with the resolved service URL as the raw key. It also
 * applies system substitution to the headers, initializes the response and upload settings, and
 * chooses the response class. initRequestHeaders later fills header values from a source object
 * using the header key set built in initData, so initData must come first.
 */
package com.pelroria.commonlibrary.entity.engine.request.network;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.cache.CacheConfigMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

public class NetWorkRequestMsg extends BaseRequestMsg {

    // 超时配置
    private Long readTimeOut = 3000L;
    /**
     * Like readTimeOut, the write and connect timeouts default to 3000; all three are boxed Longs,
     * so a setter can store null.
     */
    private Long writeTimeOut = 3000L;
    private Long connTimeOut = 3000L;

    // 服务器根路径
    private String rootUrl;
    // 服务
    private String serveUrl;
    // 方法类型
    private String methodType;
    // 请求头替换key
    private JSONObject headersKeys;
    // 请求头
    private JSONObject headers;
    // 返回结果类型
    private Class responseClass;
    // 返回结果类型的全类名
    private String responseClassName;
    // 返回结果配置信息
    private ResponseConfigMsg respConfigMsg;
    // 缓存配置
    private CacheConfigMsg cacheConfig;
    // 文件上传配置
    private List<UploadFileConfigMessage> uploadFileConfigMessages;

    @Override
    public void initData(StringHelper mStringHelper, IdHelper mIdHelper) {
        // 获取rootUrl
        rootUrl = mStringHelper.getStringText(rootUrl);
        // 获取服务路径
        serveUrl = mStringHelper.getStringText(serveUrl);
        // serveUrl must be resolved before this call because the base key comes from the service
        // path; rootUrl plays no part in the key.
        super.initData(mStringHelper, serveUrl);
        // Headers get system substitution before headersKeys is computed below, so the key set is
        // built from the substituted headers.
        headers = RegexHelper.replaceSys(headers);

        if (respConfigMsg != null) {
            respConfigMsg.initData(mStringHelper);
        }
        // An empty response class name means JSONObject. Any failure while resolving or loading
        // the name is logged and also leaves JSONObject.
        try {
            if (EmptyUtils.isNotEmpty(responseClassName)) {
                // This name is resolved with getString, while the base resolves resultClassName
                // with getStringText; responseClass and resultClass are set independently.
                responseClassName = mStringHelper.getString(responseClassName);
                responseClass = Class.forName(responseClassName);
            } else {
                responseClass = JSONObject.class;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            responseClass = JSONObject.class;
        }
        // headersKeys is assigned only here, so later changes to headers are not reflected until
        // initData runs again.
        headersKeys = RegexHelper.getReplaceKeys(headers);
        // A null or empty upload list is skipped; each entry receives both helpers.
        if (EmptyUtils.isNotEmpty(uploadFileConfigMessages)) {
            for (UploadFileConfigMessage uploadFileConfigMessage : uploadFileConfigMessages) {
                uploadFileConfigMessage.initData(mStringHelper, mIdHelper);
            }
        }
    }

    public Long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(Long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public Long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(Long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public Long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(Long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public String getServeUrl() {
        return serveUrl;
    }

    public void setServeUrl(String serveUrl) {
        this.serveUrl = serveUrl;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public JSONObject getHeaders() {
        return headers;
    }

    public void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    public String getResponseClassName() {
        return responseClassName;
    }

    public void setResponseClassName(String responseClassName) {
        this.responseClassName = responseClassName;
    }

    public ResponseConfigMsg getRespConfigMsg() {
        return respConfigMsg;
    }

    public void setRespConfigMsg(ResponseConfigMsg respConfigMsg) {
        this.respConfigMsg = respConfigMsg;
    }

    public CacheConfigMsg getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfigMsg cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public List<UploadFileConfigMessage> getUploadFileConfigMessages() {
        return uploadFileConfigMessages;
    }

    public void setUploadFileConfigMessages(List<UploadFileConfigMessage> uploadFileConfigMessages) {
        this.uploadFileConfigMessages = uploadFileConfigMessages;
    }

    // 初始化请求头
    public void initRequestHeaders(Object source) {
        // Reads the header key set from initData; before that call headersKeys is still null.
        RegexHelper.replace(headers, headersKeys, source);
    }
}
