/*
 * Holds public string constants used as event keys, where every value is spelled exactly like its
 * field name, so a key seen at runtime maps straight back to its field. All of them are
 * compile-time constants, so javac copies the literal into each class that reads them, and
 * changing a value means recompiling those classes. The class keeps no state and has no methods.
 */
package com.valdador.applibrary.constants;

/**
 * 类描述：统计事件的KEY
 */

public class MobEventConstants {
    /**
     * Keep each value distinct across this class: two fields holding the same string could not be
     * told apart by any code that compares keys.
     */
    public static final String ACTIVITY_CLICK_EVENT = "ACTIVITY_CLICK_EVENT";
    /**
     * 个人中心（我的收藏）
     */
    public static final String USER_PAGE_PERSONAL_CENTER_MY_COLLECT = "USER_PAGE_PERSONAL_CENTER_MY_COLLECT";
    /**
     * 个人中心（我的错题）
     */
    public static final String USER_PAGE_PERSONAL_CENTER_MY_MISTAKES = "USER_PAGE_PERSONAL_CENTER_MY_MISTAKES";
    /**
     * 个人中心（模拟考试）
     */
    public static final String USER_PAGE_PERSONAL_CENTER_TEST_PRACTICE = "USER_PAGE_PERSONAL_CENTER_TEST_PRACTICE";
    /**
     * 个人中心（我的课程）
     */
    public static final String USER_PAGE_PERSONAL_CENTER_MY_COURSE = "USER_PAGE_PERSONAL_CENTER_MY_COURSE";

    /**
     * 个人中心设置事件
     */
    public static final String USER_PAGE_SETTINGS_EVENT = "USER_PAGE_SETTINGS_EVENT";
    /**
     * 绑定手机事件
     */
    public static final String BIND_PHONE_EVENT = "BIND_PHONE_EVENT";

    /**
     * 用户点击QQ登录事件
     */
    public static final String QQ_LOGIN_EVENT = "QQ_LOGIN_EVENT";

    /**
     * 用户点击微信登陆
     */
    public static final String WX_LOGIN_EVENT = "WX_LOGIN_EVENT";

    /**
     * 用户使用手机号登陆或者注册
     */
    public static final String USE_PHONE_LOGIN_REGISTER_EVENT = "USE_PHONE_LOGIN_REGISTER_EVENT";

    /**
     * 主界面首页点击
     */
    public static final String HOME_NAV_HOME_PAGE = "HOME_NAV_HOME_PAGE";
    /**
     * 主界面课程点击
     */
    public static final String HOME_NAV_COURSE_PAGE = "HOME_NAV_COURSE_PAGE";
    /**
     * 主界面发现点击
     */
    public static final String HOME_NAV_DISCOVERY_PAGE = "HOME_NAV_DISCOVERY_PAGE";
    /**
     * 主界面服务点击
     */
    public static final String HOME_NAV_SERVICE_PAGE = "HOME_NAV_SERVICE_PAGE";
    /**
     * 主界面服我的点击
     */
    public static final String HOME_NAV_USER_PAGE = "HOME_NAV_USER_PAGE";

    /**
     * 课程详情页购买事件
     */
    public static final String COURSE_DETAIL_BUY_NOW_EVENT = "COURSE_DETAIL_BUY_NOW_EVENT";

    /**
     * 课程详情页分享事件
     */
    public static final String COURSE_DETAIL_SHARE_EVENT = "COURSE_DETAIL_SHARE_EVENT";

    /**
     * 课程详情页咨询事件
     */
    public static final String COURSE_DETAIL_SERVICE_EVENT = "COURSE_DETAIL_SERVICE_EVENT";

    /**
     * 课程提交订单事件
     */
    public static final String COMMIT_PAY_COURSE_EVENT = "COMMIT_PAY_COURSE_EVENT";

}
