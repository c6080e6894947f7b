package com.valdador.yikao.ui.extend.model;

import android.content.Intent;

import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.ui.extend.base.BaseModelExtend;
import com.valdador.yikao.ui.activity.MainActivity;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

/**
 * Extend of the first-run guide (raw guidance). Its last step stores that the guide was seen (the
 * event's shared-preference request); once that succeeds the guide goes on as the splash does: to
 * the main screen for a signed-in user, else to the login screen.
 */
public class GuidanceExtend extends BaseModelExtend {

    @Override
    public void onAfterEventSuccess(BaseRequestMsg baseRequestMsg, String url, int code, String message, Object data, EventMessage eventMessage) {
        super.onAfterEventSuccess(baseRequestMsg, url, code, message, data, eventMessage);
        if (UserInfoManager.getInstance().checkLoginGoto(getContext())) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        }
    }
}
