/*
 * QQ and WeChat login screen: it keeps the shared account handling unchanged. Once the base class
 * has handled the event on the use-phone-login entry, the screen closes itself.
 */
package com.valdador.moduleuser.extend.model.account;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.valdador.moduleuser.R;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;

/**
 * 描述：QQ微信登录
 */
public class QQWXLoginModelExtend extends BaseAccountModelExtend {

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject paramJson, boolean isRequest, Object... args) {
        return super.onBeforeEvent(view, eventMessage, paramJson, isRequest, args);
    }

    @Override
    public void onAfterEvent(View view, EventMessage eventMessage, Object... args) {
        super.onAfterEvent(view, eventMessage, args);
        if (view.getId() == R.id.use_phone_login_view) {
            finish();
        }
    }
}
