package com.pelroria.httplibrary.callback;

import okhttp3.Response;

/**
 * Callback that reads the response body as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id, String url) throws Exception {
        return response.body().string();
    }
}
