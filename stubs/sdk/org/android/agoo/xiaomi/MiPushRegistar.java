package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng push SDK's Xiaomi push channel register (MiPushRegistar):
 * accepts the registration and only logs it; no vendor service is contacted.
 */
public class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register appId=" + appId);
    }
}
