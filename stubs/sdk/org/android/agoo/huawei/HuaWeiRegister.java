package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Umeng push SDK's Huawei push channel register (HuaWeiRegister):
 * accepts the registration and only logs it; no vendor service is contacted.
 */
public class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        Log.i("HuaWeiRegister", "register " + application.getPackageName());
    }
}
