package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng push SDK's vivo push channel register (VivoRegister):
 * accepts the registration and only logs it; no vendor service is contacted.
 */
public class VivoRegister {

    private VivoRegister() {
    }

    public static void register(Context context) {
        Log.i("VivoRegister", "register " + context.getPackageName());
    }
}
