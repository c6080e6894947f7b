package com.valdador.moduleumeng.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Static entry points for UMeng analytics: custom events and page timing.
 */
public class UMengHelper {

    private UMengHelper() {
    }

    public static void onMobclickAgentEvent(String eventId, Context context) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onMobclickAgentEvent(String eventId, Context context, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * Starts timing the page and the session; pair with onMobclickAgentPause.
     */
    public static void onMobclickAgentResume(String pageName, Context context) {
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    public static void onMobclickAgentPause(String pageName, Context context) {
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }
}
