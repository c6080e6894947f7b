package com.pelroria.httplibrary.builder;

import com.pelroria.httplibrary.RequestCall;
import com.pelroria.httplibrary.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Collects url, params and headers of one request; build() gives the call to execute.
 * params and headers add to what is already set, and null maps or values are skipped.
 */
public abstract class OkHttpRequestBuilder {
    protected String url;
    protected int id;
    protected final Map<String, Object> params = new LinkedHashMap<String, Object>();
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * The id handed back to every callback of this request (0 by default).
     */
    public OkHttpRequestBuilder id(int id) {
        this.id = id;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    public OkHttpRequestBuilder headers(Map<String, ?> headers) {
        if (headers != null) {
            for (Map.Entry<String, ?> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.headers.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    /**
     * The okhttp request; callback may receive upload progress.
     */
    public abstract Request buildRequest(Callback<?> callback);

    /**
     * A request builder with the url and headers set.
     */
    protected Request.Builder newRequestBuilder(String requestUrl) {
        Request.Builder builder = new Request.Builder().url(requestUrl);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    protected FormBody formBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }
}
