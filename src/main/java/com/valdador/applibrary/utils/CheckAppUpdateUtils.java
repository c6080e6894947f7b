/*
 * Builds a version-check request that carries the app's version code, runs it, and reacts through
 * the OnRequestListener callbacks. The constructor prepares the request and the update dialog
 * once, and checkUpdate may then be called repeatedly. A non-null AppVersionInfo opens the update
 * dialog. When isShowDialog is true, a loading dialog shows during the request and is dismissed on
 * success or error, and a toast appears when no update data comes back. The Activity must forward
 * permission results here so the update dialog receives them.
 */
package com.valdador.applibrary.utils;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.valdador.applibrary.R;
import com.valdador.applibrary.entity.AppVersionInfo;
import com.valdador.applibrary.ui.view.dialog.CheckAppUpdateDialog;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.sys.AppUtils;

/**
 * 检测程序是否需要更新
 */
public class CheckAppUpdateUtils implements OnRequestListener<AppVersionInfo> {

    private Activity activity;
    private RequestModel checkUpdateApp;
    private CheckAppUpdateDialog checkAppUpdateDialog;

    /**
     * Stored because the asynchronous callbacks read it; the most recent checkUpdate call decides
     * whether they give any feedback.
     */
    private boolean isShowDialog;
    private ILoadDialog checkUpdateDialog;

    public static CheckAppUpdateUtils newInstance(Activity activity) {
        return new CheckAppUpdateUtils(activity);
    }

    public CheckAppUpdateUtils(Activity activity) {
        this.activity = activity;
        // The request is identified by the update_app raw resource, and the current version code
        // is sent as "versionCode".
        checkUpdateApp = RequestModel.newInstance(R.raw.update_app, activity);
        checkUpdateApp.putRequestParam("versionCode", AppUtils.getAppVersionCode(activity));
        checkUpdateApp.setOnRequestListener(this);
        checkAppUpdateDialog = new CheckAppUpdateDialog(activity);
    }

    public void checkUpdate() {
        checkUpdate(false);
    }

    /**
     * 检查更新的方法
     *
     * @param isShowDialog 是否需要显示dialog
     */
    public void checkUpdate(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        if (isShowDialog) {
            // The previous loading dialog is passed in and the field is replaced by the returned
            // one.
            checkUpdateDialog = DialogUtil.showLoadDialog(checkUpdateDialog, "正在检测更新中...", activity);
            checkUpdateDialog.setCanceledOnTouchOutside(false);
        }
        checkUpdateApp.execRequest();
    }

    @Override
    public void onSuccess(BaseRequestMsg baseRequest, String url, int requestCode, String msg, AppVersionInfo data) {
        if (data != null) {
            // Shown whether or not isShowDialog is set, so a silent check still prompts the user
            // when an update exists.
            checkAppUpdateDialog.initAppVersionInfo(data).show();
        }
        // The "already latest" toast appears only for a visible check; a silent check with no
        // update gives no feedback.
        if (isShowDialog && checkUpdateDialog != null) {
            checkUpdateDialog.dismiss();
            if (data == null) {
                ToastUtils.showShortToast(activity, "当前已是最新版本啦...");
            }
        }
    }

    @Override
    public void inProgress(BaseRequestMsg baseRequest, float rate, long total, int id, String url) {
    }

    @Override
    public void onError(BaseRequestMsg baseRequest, String url, int id, Object errorCode, String msg, Object errorData) {
        // Errors are silent unless the dialog was requested. When it was, the toast shows the error
        // message.
        if (isShowDialog && checkUpdateDialog != null) {
            checkUpdateDialog.dismiss();
            ToastUtils.showShortToast(activity, msg);
        }
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg baseRequest, String url, int requestCode, String msg, Object data) {

    }

    /**
     * The Activity must call this from its own permission callback; the results are passed on to
     * the update dialog.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (checkAppUpdateDialog != null) {
            checkAppUpdateDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
