/*
 * Static helpers that start crash reporting with the application instance and report caught
 * throwables or plain messages.
 */
package com.valdador.applibrary.utils;

import com.valdador.applibrary.ui.LibraryApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyHelper {
    private static final String CRASHAPPID = "YOUR_BUGLY_APP_ID";

    /**
     * Bugly初始化
     */
    public static void initBugly() {
        try {
            LibraryApplication context = LibraryApplication.getInstance();
            // Initialization is skipped while the application instance is null, and any exception
            // from it is swallowed, so startup continues without reporting.
            if (context != null) {
                CrashReport.initCrashReport(context, CRASHAPPID, true);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 异常上报
     *
     * @param throwable
     */
    public static void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }


    /**
     * 异常上报
     *
     * @param msg
     */
    public static void postCatchedException(String msg) {
        // The message is wrapped in a RuntimeException, so it is reported with a stack trace from
        // this call site.
        CrashReport.postCatchedException(new RuntimeException(msg));
    }

}
