package com.pelroria.commonlibrary.inter;

/**
 * Callbacks of one HTTP request, as CommonCallback reports them.
 */
public interface OnHttpListener {

    /**
     * The parsed response before the typed result is delivered.
     */
    void onAnalysisResult(String url, int id, String response, Object result);

    void onSuccess(String url, int id, String response, Object data);

    void onError(String url, int id, Object errorCode, String msg, Object errorData);

    void inProgress(float progress, long total, int id, String url);
}
