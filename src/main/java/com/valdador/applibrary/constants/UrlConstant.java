package com.valdador.applibrary.constants;

/**
 * 线上服地址
 */

public class UrlConstant {

    /**
     * token失效
     */
    public final static String TOKEN_LAPSE = "500002";

    /**
     * 默认根地址
     */
    public final static String ROOTURL = "https://api.exam-service.example/";

    /**
     * 页面根地址
     */
    public final static String PAGE_ROOT_URL = ROOTURL + "Page/detail/";

    /**
     * 电子笔记地址
     */
    public final static String FOUND_PAGE_URL = ROOTURL + "com/find";
    /**
     * 面授申请地址
     */
    public final static String FACECOURSE_APPLY_PAGE_URL = ROOTURL + "course/facecourse";

    /**
     * 发现页面跳转H5地址的配置
     */
    public final static String ADDRESS_REQUEST = "ADDRESS_REQUEST";

    /**
     * 图文介绍页面（在线预习）
     */
    public final static String NOTES_CLASS_PAGE_URL = PAGE_ROOT_URL + "alias/hkxz";

    /**
     * 报考启东(常见问题)
     */
    public final static String FAQ_PAGE_URL = PAGE_ROOT_URL + "alias/cjwt";

    /**
     * 投诉建议
     */
    public final static String COMPLAINT_ADVICE_PAGE_URL = PAGE_ROOT_URL + "alias/tsjy";

    /**
     * 报考指南
     */
    public final static String TEST_OFFICER_PAGE_URL = PAGE_ROOT_URL + "alias/bkg";

}
