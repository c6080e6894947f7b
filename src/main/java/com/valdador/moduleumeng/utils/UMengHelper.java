package com.valdador.moduleumeng.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * Static entry points for UMeng analytics: custom events and page timing. An empty event id or
 * page name records nothing.
 */
public class UMengHelper {

    private UMengHelper() {
    }

    public static void onMobclickAgentEvent(String eventId, Context context) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onMobclickAgentEvent(String eventId, Context context, String label) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (TextUtils.isEmpty(label)) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    /**
     * Starts timing the page and the session; pair with onMobclickAgentPause.
     */
    public static void onMobclickAgentResume(String pageName, Context context) {
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(context);
    }

    public static void onMobclickAgentPause(String pageName, Context context) {
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(context);
    }
}
