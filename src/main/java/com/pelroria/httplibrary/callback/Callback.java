package com.pelroria.httplibrary.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base of the request callbacks. The response is parsed on the okhttp thread; onError, onResponse
 * and inProgress are delivered on the main thread with the request's id and url.
 */
public abstract class Callback<T> {

    /**
     * Turns a successful response into the result; runs on the okhttp thread.
     */
    public abstract T parseNetworkResponse(Response response, int id, String url) throws Exception;

    /**
     * Network failures, non-2xx responses and parse failures; e is never null.
     */
    public abstract void onError(Call call, Exception e, int id, String url);

    public abstract void onResponse(T response, int id, String url);

    /**
     * Transfer progress as a fraction from 0 to 1 of total bytes.
     */
    public void inProgress(float progress, long total, int id, String url) {
    }

    /**
     * Parses response and delivers the result, or the failure, to the main thread.
     */
    public final void sendResponse(Call call, Response response, final int id, final String url) {
        try {
            if (!response.isSuccessful()) {
                sendError(call, new IOException("HTTP " + response.code() + " " + response.message()), id, url);
                return;
            }
            final T result = parseNetworkResponse(response, id, url);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onResponse(result, id, url);
                }
            });
        } catch (Exception e) {
            sendError(call, e, id, url);
        } finally {
            response.close();
        }
    }

    public final void sendError(final Call call, final Exception e, final int id, final String url) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onError(call, e, id, url);
            }
        });
    }

    public final void sendProgress(final float progress, final long total, final int id, final String url) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id, url);
            }
        });
    }

    private static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
