/*
 * Sends a bind-login request described by the bind_qw_login raw resource and sends the user on
 * according to its outcome. A caller gets an instance from newInstance, which wires the request
 * model to call back into this object, then passes the form fields to login. On success the
 * returned user is stored and the main activity opens; error code 400101 opens the phone-binding
 * page with the returned token instead.
 */
package com.valdador.moduleuser.viewmodel;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.moduleuser.R;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.Map;
import java.util.Set;

public class BindQWLoginModel implements OnRequestListener<JSONObject> {

    private RequestModel bindQWLoginModel;
    private Activity activity;

    public static BindQWLoginModel newInstance(Activity context) {
        return new BindQWLoginModel(context);
    }

    private BindQWLoginModel() {
    }

    private BindQWLoginModel(Activity context) {
        this.activity = context;
        bindQWLoginModel = RequestModel.newInstance(R.raw.bind_qw_login, context);
        bindQWLoginModel.setShowDialog(true);
        // The loading dialog can't be dismissed by an outside tap, so the user can't leave while
        // the request is in flight.
        bindQWLoginModel.getLoadDialog().setCanceledOnTouchOutside(false);
        bindQWLoginModel.setOnRequestListener(this);
    }

    /**
     * Each map entry becomes one request parameter; a null or empty map still sends the request.
     */
    public BindQWLoginModel login(Map<String, String> params) {
        if (EmptyUtils.isNotEmpty(params)) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                bindQWLoginModel.putRequestParam(key, params.get(key));
            }
        }
        bindQWLoginModel.execRequest();
        return this;
    }

    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String url, int code, String msg, JSONObject entity) {
        try {
            // The user object comes as a JSON string under the UserInfo key and is parsed into
            // UserInfo before it is saved.
            UserInfoManager.getInstance().saveUserInfo(JSONObject.parseObject
                    (entity.getString("UserInfo"), UserInfo.class));
            Intent intent = new Intent();
            // Looked up by class name, so if the class lookup or the parsing throws, the catch
            // ends the callback and the current activity stays open.
            intent.setClass(activity, Class.forName("com.valdador.yikao.ui.activity.MainActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(BaseRequestMsg requestMsg, String url, int code, Object errorCode, String msg, Object errorData) {
        // Compared as a string, so the check works whatever type the error code has.
        if ("400101".equals(String.valueOf(errorCode))) {
            // The error data is passed on as the user token, and the next page is built from the
            // bind_phone_login model file; any other error code leaves this activity as it is.
            ActivityUtils.init(activity, ModelActivity.class).putIntent("userToken", errorData.toString())
                    .putIntent("FILENAMEMODEL", R.raw.bind_phone_login).start();
            activity.finish();
        }
    }

    @Override
    public void inProgress(BaseRequestMsg baseRequestMsg, float v, long l, int i, String s) {

    }

    @Override
    public void onAnalysisResult(BaseRequestMsg baseRequestMsg, String s, int i, String s1, Object o) {

    }
}
