package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng push SDK's Meizu push channel register (MeizuRegister):
 * accepts the registration and only logs it; no vendor service is contacted.
 */
public class MeizuRegister {

    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "register appId=" + appId);
    }
}
