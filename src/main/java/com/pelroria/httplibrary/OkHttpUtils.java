package com.pelroria.httplibrary;

import com.pelroria.httplibrary.builder.MethodRequestBuilder;
import com.pelroria.httplibrary.builder.OkHttpRequestBuilder;
import com.pelroria.httplibrary.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point: one shared OkHttpClient and a request builder per HTTP method.
 */
public class OkHttpUtils {
    private static OkHttpClient sClient;

    private OkHttpUtils() {
    }

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    public static OkHttpRequestBuilder get() {
        return new MethodRequestBuilder("GET");
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * POST with the params as one JSON text body.
     */
    public static OkHttpRequestBuilder postString() {
        return new MethodRequestBuilder(MethodRequestBuilder.POST_TEXT);
    }

    /**
     * POST as multipart form data (files added with PostFormBuilder.files).
     */
    public static PostFormBuilder postFile() {
        return new PostFormBuilder(true);
    }

    public static OkHttpRequestBuilder put() {
        return new MethodRequestBuilder("PUT");
    }

    public static OkHttpRequestBuilder head() {
        return new MethodRequestBuilder("HEAD");
    }

    public static OkHttpRequestBuilder delete() {
        return new MethodRequestBuilder("DELETE");
    }

    public static OkHttpRequestBuilder patch() {
        return new MethodRequestBuilder("PATCH");
    }
}
