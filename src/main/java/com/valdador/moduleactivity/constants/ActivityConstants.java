/*
 * Source tags passed along with activity entries; for example, the notice adapter passes
 * NOTICE_LIST_ACTIVITY. Each value equals its constant name.
 */
package com.valdador.moduleactivity.constants;

public class ActivityConstants {
    //启动页
    public static final String SPLASH_ACTIVITY = "SPLASH_ACTIVITY";
    //首页轮播图
    public static final String HOME_BANNER_ACTIVITY = "HOME_BANNER_ACTIVITY";
    //公告列表
    public static final String NOTICE_LIST_ACTIVITY = "NOTICE_LIST_ACTIVITY";

}
