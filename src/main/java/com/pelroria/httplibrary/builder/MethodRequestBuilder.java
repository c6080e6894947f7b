/*
 * Builds an okhttp Request for the method name given at construction, and that name alone decides
 * where the params go. Any name other than GET, HEAD and the POST_TEXT marker falls to the form
 * branch at the end.
 */
package com.pelroria.httplibrary.builder;

import com.pelroria.httplibrary.callback.Callback;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GET and HEAD put the params in the query; PUT, DELETE and PATCH send them as a form; a text post
 * sends them as one JSON body.
 */
public class MethodRequestBuilder extends OkHttpRequestBuilder {
    /**
     * Not a real HTTP method: it only selects the JSON branch, and the request itself is sent with
     * post().
     */
    public static final String POST_TEXT = "POSTTEXT";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private final String method;

    public MethodRequestBuilder(String method) {
        this.method = method;
    }

    @Override
    public Request buildRequest(Callback<?> callback) {
        if ("GET".equals(method) || "HEAD".equals(method)) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values become text through String.valueOf, so a param n = 5 is sent as ?n=5;
                // addQueryParameter encodes names and values.
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return newRequestBuilder(urlBuilder.build().toString()).method(method, null).build();
        }
        if (POST_TEXT.equals(method)) {
            RequestBody body = RequestBody.create(JSON_TYPE, new JSONObject(params).toString());
            return newRequestBuilder(url).post(body).build();
        }
        return newRequestBuilder(url).method(method, formBody()).build();
    }
}
