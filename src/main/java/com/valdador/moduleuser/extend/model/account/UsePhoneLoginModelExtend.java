/*
 * Phone number login screen: a tap on the login button records the phone login and register
 * analytics event. Every tap then goes to the shared account handler, which also covers the QQ,
 * WeChat and SMS code flows.
 */
package com.valdador.moduleuser.extend.model.account;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.constants.MobEventConstants;
import com.valdador.moduleumeng.utils.UMengHelper;
import com.valdador.moduleuser.R;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;

/**
 * 描述：手机号码登录
 */
public class UsePhoneLoginModelExtend extends BaseAccountModelExtend {

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject paramJson, boolean isRequest, Object... args) {
        int viewId = view.getId();
        if (R.id.login_view == viewId) {
            UMengHelper.onMobclickAgentEvent(MobEventConstants.USE_PHONE_LOGIN_REGISTER_EVENT, getContext());
        }
        return super.onBeforeEvent(view, eventMessage, paramJson, isRequest, args);
    }
}
