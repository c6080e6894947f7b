/*
 * Wraps a request model built from the raw request_splash resource and sends it. Instances come
 * only from newInstance, which calls the private constructor. The constructor fetches the shared
 * application object and builds the model once per instance.
 */
package com.valdador.moduleactivity.dao;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.applibrary.ui.LibraryApplication;
import com.valdador.moduleactivity.R;
import com.pelroria.commonlibrary.util.request.model.RequestModel;

public class RequestSplashDao {
    private TextView jumpView;
    private ImageView splashImgView;
    private Context context;
    private LibraryApplication application;
    private RequestModel requestSplashModel;
    public static RequestSplashDao newInstance(Context context) {
        return new RequestSplashDao(context);
    }

    private RequestSplashDao(Context context) {
        this.context = context;
        this.application = LibraryApplication.getInstance();
        // The model is created once here and reused by every execRequest call on this instance.
        this.requestSplashModel = RequestModel.newInstance(R.raw.request_splash, context);
    }

    /**
     * userId and mainCid are removed before sending.
     */
    public void execRequest() {
        // Removal runs on every call, right before the model executes.
        requestSplashModel.removeRequestParam("userId");
        requestSplashModel.removeRequestParam("mainCid");
        requestSplashModel.execRequest();

    }
}
