package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's PlatformConfig: keeps the WeChat and QQ keys the app sets.
 * Nothing is sent anywhere.
 */
public class PlatformConfig {

    static String weixinAppId;
    static String weixinAppSecret;
    static String qqAppId;
    static String qqAppKey;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }
}
