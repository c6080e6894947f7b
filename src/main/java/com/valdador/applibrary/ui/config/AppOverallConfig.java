package com.valdador.applibrary.ui.config;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.callback.CallBackMsg;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.httplibrary.builder.OkHttpRequestBuilder;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.valdador.applibrary.constants.UrlConstant;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.ui.view.imageview.LoadImageView;
import com.valdador.applibrary.utils.RegionApplication;

/**
 * The app's global engine config. It signs requests with the stored user's token, sends the user
 * back to login when the server reports the token lapsed, serves the custom region request and
 * binds LoadImageViews; every other hook keeps the engine's default (null, false or no-op).
 */
public class AppOverallConfig implements IOverallConfig<Object> {

    private static final String TOKEN_HEADER = "token";

    @Override
    public ICommonDialogBuilder initDialogBuilder(int dialogStyle, Context context) {
        return null;
    }

    @Override
    public boolean isAppendDialogButton(int requestCode) {
        return true;
    }

    /**
     * Runs on the request helper's worker thread. Serves ADDRESS_REQUEST by loading the region
     * data and answering the province list; other request types are left to the engine.
     */
    @Override
    public void execRequest(RequestHelper requestHelper, BaseRequestMsg baseRequestMessage, String requestType) throws Exception {
        if (UrlConstant.ADDRESS_REQUEST.equals(requestType)) {
            RegionApplication regionApplication = RegionApplication.getInstance();
            requestHelper.sendSuccessResult(baseRequestMessage, requestType, regionApplication.getProvince());
        }
    }

    @Override
    public String onBeforeReadEngineDataText(Object engineClass, String response) {
        return null;
    }

    /**
     * Adds the stored user's token as the "token" header.
     */
    @Override
    public void onBeforeRequest(NetWorkRequestMsg networkRequestMessage, OkHttpRequestBuilder requestBuilder) {
        String token = UserInfoManager.getInstance().getUserToken();
        if (EmptyUtils.isNotEmpty(token)) {
            // headers() adds to the headers already set on the builder.
            JSONObject headers = new JSONObject();
            headers.put(TOKEN_HEADER, token);
            requestBuilder.headers(headers);
        }
    }

    @Override
    public Object onBeforeResponse(String url, int code, String response) {
        return null;
    }

    @Override
    public CallBackMsg onBeforeRequestError(CallBackMsg callBackMsg) {
        return null;
    }

    @Override
    public boolean onInterceptRequestSuccess(String responseStr, int code, String urlStr, CommonCallback commonCallback) {
        return false;
    }

    @Override
    public Object onAfterResponse(String url, int code, String response, Object returnObj, Object parseObject) {
        return null;
    }

    @Override
    public void onAfterSuccess(String url, int code, String response, Object data) {
    }

    @Override
    public void onAfterError(String url, int code, Object errorCode, String msg) {
    }

    @Override
    public void afterInProgress(float progress, long totalSize, int id, String url) {
    }

    @Override
    public Object getViewVal(View baseView) {
        return null;
    }

    @Override
    public void setViewValue(View baseView, Object value) {
        if (baseView instanceof LoadImageView && value != null) {
            ((LoadImageView) baseView).setValue(String.valueOf(value));
        }
    }

    @Override
    public ITitleBarView initTitleBarView(Context context, ITitleBarView titleBarView, String titleText, String rightText, String leftText) {
        return null;
    }

    @Override
    public ITableView initTableView(Context context) {
        return null;
    }

    @Override
    public ITablePagingView initTablePagingView(Context context) {
        return null;
    }

    @Override
    public IReloadView initStatusView(Context context) {
        return null;
    }

    @Override
    public ILoadDialog initLoadDialog(Context context) {
        return null;
    }

    @Override
    public void onAnalysisResult(String url, int id, String response, Object result) {
    }

    @Override
    public void onSuccess(String url, int id, String response, Object data) {
    }

    /**
     * Error code "500002": the token lapsed, so the stored user is cleared and the login screen
     * opened (UserInfoManager.clearUserInfo does both). Runs on the main thread.
     */
    @Override
    public void onError(String url, int id, Object errorCode, String msg, Object errorData) {
        if (UrlConstant.TOKEN_LAPSE.equals(String.valueOf(errorCode))) {
            UserInfoManager userInfoManager = UserInfoManager.getInstance();
            // Several requests can fail together; only the first one finds a stored user.
            if (userInfoManager.isLogin()) {
                userInfoManager.clearUserInfo();
            }
        }
    }

    @Override
    public void inProgress(float progress, long total, int id, String url) {
    }
}
