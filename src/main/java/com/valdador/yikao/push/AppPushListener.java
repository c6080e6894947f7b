package com.valdador.yikao.push;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.umengpushlibrary.impl.AbstractPushListener;
import com.valdador.moduleactivity.entity.ActivityInfo;
import com.valdador.moduleactivity.utils.ActivityManager;

/**
 * The app's push listener, named by pushListenerClassName in the push config asset. A tapped
 * notification opens the screen its message names: the message's "extra" fields are a promotion's
 * type and content, routed like a tapped promotion.
 */
public class AppPushListener extends AbstractPushListener {

    @Override
    public void pushNotifyMessage(Activity activity, Intent intent, String body) {
        JSONObject extra = JSON.parseObject(body).getJSONObject("extra");
        if (extra != null) {
            ActivityManager.gotoActivityInfo(activity, extra.toJavaObject(ActivityInfo.class), "PUSH_NOTIFY_ACTIVITY");
        }
        activity.finish();
    }
}
