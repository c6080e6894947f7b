package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly SDK's CrashReport: takes the init and logs the app id; a reported
 * exception is only logged. Nothing is sent anywhere.
 */
public class CrashReport {

    private static final String TAG = "CrashReport";


    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "init appId=" + appId);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception reported", throwable);
    }
}
