/*
 * Wraps one filled OkHttpRequestBuilder and runs it on the shared OkHttpClient, or on a client
 * derived from it when timeouts are set. execute reads the id and url from the builder first,
 * builds the okhttp Request, and enqueues it. It then routes the failure or the response to the
 * library Callback together with that id and url.
 */
package com.pelroria.httplibrary;

import com.pelroria.httplibrary.builder.OkHttpRequestBuilder;
import com.pelroria.httplibrary.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request: optional timeouts in milliseconds, then an asynchronous execute.
 */
public class RequestCall {
    private final OkHttpRequestBuilder builder;
    /**
     * Zero by default. Only positive values change the client, so a timeout of 0 or less keeps the
     * shared client's setting.
     */
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    public RequestCall(OkHttpRequestBuilder builder) {
        this.builder = builder;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /**
     * Enqueues the request; callback receives the outcome on the main thread. A request that
     * cannot be built (bad url) is reported through onError with a null call.
     */
    public void execute(final Callback<?> callback) {
        final int id = builder.getId();
        final String url = builder.getUrl();
        Request request;
        try {
            request = builder.buildRequest(callback);
        } catch (Exception e) {
            if (callback != null) {
                // A build failure goes through the same sendError path as a network failure, with
                // a null Call because no call exists yet.
                callback.sendError(null, e, id, url);
            }
            return;
        }
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.sendError(call, e, id, url);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    callback.sendResponse(call, response, id, url);
                } else {
                    // With no callback, the response is still closed so its connection is
                    // released.
                    response.close();
                }
            }
        });
    }

    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getClient();
        // With no override the shared client is reused as it is. Otherwise newBuilder derives a
        // client that shares its connection pool and dispatcher but carries the new timeouts.
        if (readTimeOut <= 0 && writeTimeOut <= 0 && connTimeOut <= 0) {
            return client;
        }
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        if (readTimeOut > 0) {
            clientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            clientBuilder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        if (connTimeOut > 0) {
            clientBuilder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        return clientBuilder.build();
    }
}
