package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng push SDK's OPPO push channel register (OppoRegister):
 * accepts the registration and only logs it; no vendor service is contacted.
 */
public class OppoRegister {

    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "register appKey=" + appKey);
    }
}
