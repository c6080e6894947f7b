package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for the MeiQia chat SDK's MQConfig: keeps the chat screen's look ({@link #ui}); init answers its callback on the main thread with a client id made from the package
 * name and the app key (the same on every run). No chat service is contacted.
 */
public class MQConfig {


    private MQConfig() {
    }

    public static void init(Context context, String appKey, final OnInitCallback callback) {
        final String clientId = UUID.nameUUIDFromBytes(
                (context.getPackageName() + ":" + appKey).getBytes(Charset.forName("UTF-8"))).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(clientId);
                }
            }
        });
    }

    /**
     * Resource ids for the chat screen's title bar; 0 keeps the stand-in's own look.
     */
    public static class ui {
        public static int titleBackgroundResId;
        public static int titleTextColorResId;
        public static int backArrowIconResId;
    }
}
