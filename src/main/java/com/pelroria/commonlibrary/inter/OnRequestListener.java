package com.pelroria.commonlibrary.inter;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

/**
 * Callbacks of a request run by RequestHelper, with the request message attached. T is the type
 * of the success result.
 */
public interface OnRequestListener<T> {

    void onAnalysisResult(BaseRequestMsg requestMsg, String url, int code, String response, Object data);

    void onSuccess(BaseRequestMsg requestMsg, String url, int code, String response, T data);

    void onError(BaseRequestMsg requestMsg, String url, int code, Object errorCode, String msg, Object errorData);

    void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url);
}
