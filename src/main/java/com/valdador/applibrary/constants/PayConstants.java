package com.valdador.applibrary.constants;

/**
 * 支付Constants常量类
 */

public class PayConstants {

    /**
     * 微信支付APPID
     */
    public static final String WX_APP_PAY_ID = "YOUR_WX_APP_ID";

    /**
     * 支付用户存储字段
     */
    public static final String PAY_TYPE_INFO_KEY = "PAY_TYPE_INFO_KEY";
    /**
     * 支付课程的分类ID
     */
    public final static String PAY_COURSE_TYPE = "PAY_COURSE_TYPE";
    /**
     * SDK支付返回码
     */
    public static final int SDK_PAY_FLAG = 1;
}
