/*
 * Shows an update prompt filled from an AppVersionInfo; the upgrade button downloads the APK and
 * opens the system installer. The constructor builds the layout, finds the views, binds a
 * PermissionsDispatcher to the host Activity and wires the clicks. After that, initAppVersionInfo
 * must supply the data, or the download step does nothing. An upgrade click asks the dispatcher
 * for storage permissions, and it calls downLoadFile if they are granted or declinePermission if
 * they are refused. The host Activity must forward its permission results through
 * onRequestPermissionsResult.
 */
package com.valdador.applibrary.ui.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdador.applibrary.R;
import com.valdador.applibrary.entity.AppVersionInfo;
import com.valdador.applibrary.ui.LibraryApplication;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.impl.CommonDialogClickListener;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.httplibrary.OkHttpUtils;
import com.pelroria.httplibrary.callback.FileCallBack;
import com.pelroria.permissions.PermissionsDispatcher;
import com.pelroria.permissions.annotation.PermissionDecline;
import com.pelroria.permissions.annotation.PermissionSucceeded;
import com.pelroria.permissions.utils.PermissionsUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.file.FileUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.io.File;

import okhttp3.Call;

public class CheckAppUpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * This request code links the upgrade click to the two annotated handlers below.
     */
    private final int DOWNLOAD_APK_PERMISSIONS = 0x0A;

    /**
     * 引用上下文
     */
    private Context mContext;

    /**
     * Title
     */
    private TextView updateAppTitleView;
    /**
     * Content
     */
    private TextView updateAppContentView;
    /**
     * close 按钮
     */
    private ImageView closeDialogView;
    /**
     * APP Version Info
     */
    private AppVersionInfo appVersionInfo;

    /**
     * Assigned when the download starts, passed back in on each progress update, and dismissed on
     * success or error.
     */
    private ILoadDialog downLoadDialog;

    private PermissionsDispatcher permissionsDispatcher;

    public CheckAppUpdateDialog(Context context) {
        this(context, R.style.dialog_bg_style);
    }

    /**
     * The order matters because initView and setListener need the inflated layout. The context
     * must be an Activity, since initLayout and initData cast it.
     */
    public CheckAppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initLayout();
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        setContentView(LayoutUtils.inflate(mContext, R.layout.dialog_check_app_update), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Display defaultDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The dialog is 40dp narrower than the display; e.g. a 1080 px screen at density 3 gives
        // 1080 - 120 = 960 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
        layoutParams.width = defaultDisplay.getWidth() - px;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        closeDialogView = findViewById(R.id.id_close_dialog_view);
        updateAppTitleView = findViewById(R.id.id_update_app_title_view);
        updateAppContentView = findViewById(R.id.id_update_app_content_view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        permissionsDispatcher = PermissionsDispatcher.init((Activity) mContext, this);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        closeDialogView.setOnClickListener(this);
        findViewById(R.id.id_upgrade_now_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.id_upgrade_now_view == viewId) {
            // This does not download directly; the dispatcher checks the storage permissions and
            // routes to the handler with this request code.
            permissionsDispatcher.invokeMethod(DOWNLOAD_APK_PERMISSIONS);
        } else if (R.id.id_close_dialog_view == viewId) {
            dismiss();
        }
    }

    @PermissionSucceeded(requestCode = DOWNLOAD_APK_PERMISSIONS, value = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void downLoadFile() {
        // With no version info or an empty update URL there is nothing to fetch, so no dialog
        // opens and no request is made.
        if (appVersionInfo == null || !EmptyUtils.isNotEmpty(appVersionInfo.getUpdate_url())) {
            return;
        }
        downLoadDialog = DialogUtil.showLoadDialog(downLoadDialog, "正在准备下载...", mContext);
        File storageFile = Environment.getExternalStorageDirectory();
        File file = new File(storageFile, "styikao/APK");
        //创建存储APk文件夹
        FileUtils.createFolder(file);
        // The file is written into the folder created above under a fixed name; the overrides
        // handle failure, completion and each progress step.
        OkHttpUtils.get().url(appVersionInfo.getUpdate_url()).build().execute(new FileCallBack(file.getAbsolutePath(), "styikao.apk"){
            @Override
            public void onError(Call call, Exception e, int id, String url) {
                ToastUtils.showShortToast(mContext, "下载APP失败,请重试...");
                DialogUtil.dismissDialog(downLoadDialog);
            }

            @Override
            public void onResponse(File response, int id, String url) {
                // Even if installAPK finds no file and only shows a toast, both dialogs are still
                // closed afterwards.
                installAPK(response);
                DialogUtil.dismissDialog(downLoadDialog);
                dismiss();
            }

            @Override
            public void inProgress(float progress, long total, int id, String url) {
                super.inProgress(progress, total, id, url);
                // progress is a fraction, so 0.4567 is shown as 45.67%; the existing dialog is
                // passed back in and is not reassigned.
                DialogUtil.showLoadDialog(downLoadDialog, "正在下载中" + String.format("%.2f", progress * 100) + "%", mContext);
            }
        });
    }

    @PermissionDecline(requestCode = DOWNLOAD_APK_PERMISSIONS, value = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void declinePermission(){
        // The button opens the app's permission settings so the storage access can be granted
        // there.
        DialogUtil.showMessageDialog(mContext, "提示", "更新最新版本需要访问本地文件夹,请授权!", "设置权限", new CommonDialogClickListener() {
            @Override
            public void onClick(CommonModelDialogBuilder builder, Dialog dialog, String buttonText) {
                PermissionsUtils.openPermissionsSetting((Activity) mContext);
                builder.dismiss();
            }
        });
    }

    /**
     * 初始化APP版本信息
     * @param appVersionInfo
     * @return
     */
    public CheckAppUpdateDialog initAppVersionInfo(AppVersionInfo appVersionInfo){
        this.appVersionInfo = appVersionInfo;
        // An is_force of 1 blocks dismissal by back press or outside touch and hides the close
        // button. appVersionInfo must be non-null because its fields are read directly.
        if(appVersionInfo.getIs_force() == 1){
            //强制更新
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            closeDialogView.setVisibility(View.GONE);
        }
        updateAppTitleView.setText(appVersionInfo.getUpdate_title());
        updateAppContentView.setText(appVersionInfo.getUpdate_desc());
        // Returns this so that show() can be chained.
        return this;
    }

    /**
     * 将权限请求结果转交给PermissionsDispatcher
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Without this call from the host Activity's permission callback, the dispatcher gets no
        // result and neither handler runs.
        if (permissionsDispatcher != null) {
            permissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 安装APK
     * @param file
     */
    private void installAPK(File file){
        if(!FileUtils.isFileExists(file)){
            ToastUtils.showShortToast(mContext, "下载文件失败,请重试...");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String packageName = LibraryApplication.getInstance().getPackageName();
            Uri apkUri = FileProvider.getUriForFile(mContext, packageName + ".file_provider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // Before N, a plain file URI is used and the activity is started in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
