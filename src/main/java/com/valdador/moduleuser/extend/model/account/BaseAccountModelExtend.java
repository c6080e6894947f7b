/*
 * Shared logic for the login and binding screens. QQ and WeChat taps start a third-party
 * authorization, and the resulting user map, tagged with its platform, is sent to the
 * bind-and-login model. A successful SMS request starts a 60-second countdown on the get-code
 * button. A successful code login saves the user and returns to the main activity. The countdown
 * runs on a Timer thread that only posts to a handler, and the button is updated in
 * onHandleMessage. Activity results are passed on to the share SDK, and onDestroy stops the timer.
 */
package com.valdador.moduleuser.extend.model.account;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.constants.MobEventConstants;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.applibrary.ui.extend.base.BaseModelExtend;
import com.valdador.moduleumeng.utils.UMengHelper;
import com.valdador.moduleuser.R;
import com.valdador.moduleuser.viewmodel.BindQWLoginModel;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BaseAccountModelExtend extends BaseModelExtend implements UMAuthListener, HandlerUtils.OnHandlerListener {

    private UMShareAPI umShareAPI;
    private BindQWLoginModel bindQWLoginModel;
    private Button getSecurityCodeView;

    /**
     * 短信计时
     */
    private int currentSeconds = 60;
    private Timer timer;
    private TimerTask timerTask;
    private HandlerUtils handlerUtils;

    @Override
    protected void initView() {
        super.initView();
        getSecurityCodeView = findViewById(R.id.get_security_code_view);
    }

    @Override
    protected void initData() {
        super.initData();
        umShareAPI = UMShareAPI.get(getContext());
        bindQWLoginModel = BindQWLoginModel.newInstance(getActivity());

        // Registers this object as the receiver of the handler's messages, so each timer tick
        // arrives in onHandleMessage.
        handlerUtils = HandlerUtils.getInstance().setOnHandlerListener(this);
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject paramJson, boolean isRequest, Object... args) {
        int viewId = view.getId();
        if (R.id.qq_login_view == viewId) {
            umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, this);
            UMengHelper.onMobclickAgentEvent(MobEventConstants.QQ_LOGIN_EVENT, getContext(), TAG);
        } else if (R.id.wx_login_view == viewId) {
            umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, this);
            UMengHelper.onMobclickAgentEvent(MobEventConstants.WX_LOGIN_EVENT, getContext(), TAG);
        }
        return super.onBeforeEvent(view, eventMessage, paramJson, isRequest, args);
    }

    @Override
    public boolean onBeforeEventSuccess(BaseRequestMsg baseRequestMsg, String url, int code, String msg, Object data, EventMessage eventMessage) {
        if (url.contains(getString(R.string.SEND_SMS_REQUEST))) {
            currentSeconds = 60;
            startCountDown();
        } else if (url.contains(getString(R.string.VERIFY_CODE_LOGIN_REQUEST))) {
            try {
                if (null != data && data instanceof UserInfo) {
                    UserInfoManager.getInstance().saveUserInfo((UserInfo) data);
                    Intent intent = new Intent();
                    // The main activity is loaded by name, and CLEAR_TOP brings forward any
                    // instance already in the task and removes the screens above it. The user is
                    // already saved at this point; if the class lookup fails, the exception is
                    // swallowed and this screen stays open.
                    intent.setClass(getContext(), Class.forName("com.valdador.yikao.ui.activity.MainActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
            }
        }
        return super.onBeforeEventSuccess(baseRequestMsg, url, code, msg, data, eventMessage);
    }

    /**
     * 开始60秒倒计时
     */
    private void startCountDown() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handlerUtils.send();
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        // There is no initial delay and the period is 1000 ms, so the first tick fires at once.
        // Starting from 60, the button shows 59 straight away. When a tick takes the count from 1
        // to 0, the label switches back to the send text while the button stays disabled. The next
        // tick then enables the button and cancels the task.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * 停止计时器
     */
    private void stopCountDown() {
        if (null != timerTask) {
            // Only the task is cancelled; the Timer is kept so a later countdown can reuse it, and
            // it is cancelled in onDestroy.
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onHandleMessage(Message msg) throws Exception {
        if (currentSeconds > 0) {
            currentSeconds--;
            getSecurityCodeView.setEnabled(false);
        } else {
            getSecurityCodeView.setEnabled(true);
            stopCountDown();
        }
        setSendBtnText();
    }

    /**
     * 获取验证码时显示的文本
     */
    private void setSendBtnText() {
        if (currentSeconds > 0) {
            getSecurityCodeView.setText(currentSeconds + "秒后重发");
        } else {
            getSecurityCodeView.setText(getString(R.string.send_sms_value));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onDestroy() {
        stopCountDown();
        if (null != timer) {
            timer.cancel();
        }
        return super.onDestroy();
    }
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // This tag tells the bind-and-login model which provider the map came from; any media
        // other than QQ is labelled WeChat.
        map.put("LoginType", SHARE_MEDIA.QQ == share_media ? "QQ" : "WeChat");
        bindQWLoginModel.login(map);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtils.showShortToast(getContext(), "授权失败,请重试...");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtils.showShortToast(getContext(), "您取消了授权,请重试...");
    }
}
