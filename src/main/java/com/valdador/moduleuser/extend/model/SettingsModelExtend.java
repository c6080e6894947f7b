/*
 * Adds the settings page's own behaviour to the base model screen: it shows the installed version
 * name, sends taps on the rating entry and the update-check entry to their helpers, clears the
 * stored user info when the left button of the shared dialog is tapped, and passes permission
 * results on to the update checker. initView must run before initData, because initData writes to
 * the view that initView looks up. The update checker created in initData is used by both the
 * click handler and the permission callback.
 */
package com.valdador.moduleuser.extend.model;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.ui.extend.base.BaseModelExtend;
import com.valdador.applibrary.utils.CheckAppUpdateUtils;
import com.valdador.applibrary.utils.ScoreUtils;
import com.valdador.moduleuser.R;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.utillibrary.util.sys.AppUtils;

/**
 * 描述：设置
 */
public class SettingsModelExtend extends BaseModelExtend {

    private TextView appVersionView;
    private CheckAppUpdateUtils checkAppUpdateUtils;

    @Override
    protected void initView() {
        super.initView();
        appVersionView = findViewById(R.id.app_version_view);
    }

    @Override
    protected void initData() {
        super.initData();
        checkAppUpdateUtils = CheckAppUpdateUtils.newInstance(getActivity());
        appVersionView.setText("版本号:" + AppUtils.getAppVersionName(getContext()));
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject paramJson, boolean isRequest, Object... args) {
        int viewId = view.getId();
        if (R.id.hign_praise_stykao == viewId) {
            ScoreUtils.launchAppDetail(mContext);
        } else if (R.id.check_update_layout == viewId) {
            checkAppUpdateUtils.checkUpdate(true);
        }
        // Each branch only adds a side effect; every tap, matched or not, still reaches the base
        // handler, whose result is returned.
        return super.onBeforeEvent(view, eventMessage, paramJson, isRequest, args);
    }

    @Override
    public void onAfterClickDialogButton(EventMessage eventMessage, DialogButtonMessage buttonMessage, View view, ICommonDialogBuilder dialogBuilder) {
        super.onAfterClickDialogButton(eventMessage, buttonMessage, view, dialogBuilder);
        int viewId = view.getId();
        // Only the left button of the shared dialog clears the stored user; the base handler has
        // already run above, so its work on the dialog happens first.
        if (R.id.id_common_dialog_left_button_view == viewId) {
            UserInfoManager.getInstance().clearUserInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage grant asked for by the update dialog comes back here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (checkAppUpdateUtils != null) {
            checkAppUpdateUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
