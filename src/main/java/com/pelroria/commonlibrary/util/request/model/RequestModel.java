/*
 * Loads a request description from a raw resource, all in the constructor. The overall config may
 * rewrite the text first. It is then parsed as a RequestMsg, and its strings, ids and params are
 * prepared. The model registers itself as its RequestHelper's listener, so every callback passes
 * through here: success and error close the loading dialog first, and each callback is forwarded
 * to the listener from setOnRequestListener when one is set. Params can be added or removed
 * between construction and execRequest.
 */
package com.pelroria.commonlibrary.util.request.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.view.OverallInitView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.RawHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * A request kept in a raw file (a RequestMsg object at the top level), run outside any model
 * page. Its params are first filled from the hosting Activity's intent; the typed result (from
 * the file's resultClassName) goes to the listener. With setShowDialog(true) a loading dialog
 * with the file's loadMessage is shown while the request runs.
 */
public class RequestModel implements OnRequestListener {

    private Context mContext;
    private RequestMsg mRequestMsg;
    private RequestHelper mRequestHelper;
    /**
     * Off by default, so execRequest shows nothing unless setShowDialog(true) was called before
     * it.
     */
    private boolean isShowDialog = false;
    private ILoadDialog mLoadDialog;
    private OnRequestListener mOnRequestListener;

    private RequestModel(int rawId, Context context) {
        this.mContext = context;
        Application application = ApplicationUtil.getApplication();
        // The raw file is read through the Application; the given context is kept only for the
        // dialog and the intent.
        String text = RawHelper.newInstance(application).readText(rawId);
        IOverallConfig overallConfig = CommonConfig.getInstance().getOverallExtend();
        if (overallConfig != null) {
            // A non-null answer from onBeforeReadEngineDataText replaces the whole file text
            // before parsing; null keeps the raw text.
            String overallText = overallConfig.onBeforeReadEngineDataText(RequestMsg.class, text);
            if (overallText != null) {
                text = overallText;
            }
        }
        mRequestMsg = JSON.parseObject(text, RequestMsg.class);
        mRequestMsg.initData(StringHelper.newInstance(application), IdHelper.newInstance(application));
        // Only an Activity context yields an intent; with any other context the params are
        // initialised from a null intent.
        Intent intent = context instanceof Activity ? ((Activity) context).getIntent() : null;
        mRequestMsg.initAllParams(intent);
        // The model listens to its own helper, which is how dismissDialog runs on success and
        // error before the outer listener is called.
        mRequestHelper = RequestHelper.newInstance().setOnRequestListener(this);
        mRequestHelper.setIntent(intent);
    }

    public static RequestModel newInstance(int rawId, Context context) {
        return new RequestModel(rawId, context);
    }

    /**
     * Turning the dialog on creates it at once, so getLoadDialog can be set up before the request.
     */
    public void setShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        if (isShowDialog && mLoadDialog == null) {
            // Created only once and reused, so later calls to setShowDialog(true) keep the same
            // dialog.
            mLoadDialog = OverallInitView.newInstance(mContext).initOverallLoadDialog();
        }
    }

    public ILoadDialog getLoadDialog() {
        return mLoadDialog;
    }

    public RequestModel setOnRequestListener(OnRequestListener onRequestListener) {
        this.mOnRequestListener = onRequestListener;
        return this;
    }

    public void putRequestParam(String key, Object value) {
        mRequestMsg.putRequestParam(key, value);
    }

    public void removeRequestParam(String key) {
        mRequestMsg.removeRequestParam(key);
    }

    public void execRequest() {
        if (isShowDialog) {
            // showLoadDialog receives the existing dialog and returns the one to keep, so the
            // field is reassigned to its answer.
            mLoadDialog = DialogUtil.showLoadDialog(mLoadDialog, mRequestMsg.getLoadMessage(), mContext);
        }
        mRequestHelper.execRequest(mRequestMsg);
    }

    private void dismissDialog() {
        if (isShowDialog) {
            DialogUtil.dismissDialog(mLoadDialog);
        }
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String url, int code, String response, Object data) {
        if (mOnRequestListener != null) {
            mOnRequestListener.onAnalysisResult(requestMsg, url, code, response, data);
        }
    }

    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String url, int code, String response, Object data) {
        // The dialog is closed before the listener runs, so the listener finds it already
        // dismissed.
        dismissDialog();
        if (mOnRequestListener != null) {
            mOnRequestListener.onSuccess(requestMsg, url, code, response, data);
        }
    }

    @Override
    public void onError(BaseRequestMsg requestMsg, String url, int code, Object errorCode, String msg, Object errorData) {
        dismissDialog();
        if (mOnRequestListener != null) {
            mOnRequestListener.onError(requestMsg, url, code, errorCode, msg, errorData);
        }
    }

    @Override
    public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url) {
        if (mOnRequestListener != null) {
            mOnRequestListener.inProgress(requestMsg, progress, total, id, url);
        }
    }
}
