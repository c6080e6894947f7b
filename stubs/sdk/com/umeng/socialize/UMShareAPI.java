package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's UMShareAPI, the social sign-in service: getPlatformInfo
 * answers its listener on the main thread, onStart then onComplete with a fixed profile for the
 * platform asked (keys uid, openid, unionid, name, gender, iconurl). No other app is opened and
 * nothing leaves the machine.
 */
public class UMShareAPI {

    /**
     * The action code passed to the listener for a profile request.
     */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, profileOf(platform));
            }
        });
    }

    /**
     * The stand-in answers without another app, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> profileOf(SHARE_MEDIA platform) {
        Map<String, String> map = new HashMap<>();
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            map.put("uid", "wx-unionid-standin");
            map.put("unionid", "wx-unionid-standin");
            map.put("openid", "wx-openid-standin");
            map.put("name", "WeChat user");
        } else {
            map.put("uid", "qq-openid-standin");
            map.put("unionid", "");
            map.put("openid", "qq-openid-standin");
            map.put("name", "QQ user");
        }
        map.put("gender", "男");
        map.put("iconurl", "");
        return map;
    }
}
