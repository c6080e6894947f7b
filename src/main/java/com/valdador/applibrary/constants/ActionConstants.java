/*
 * Holds one string constant whose value is spelled exactly like its name.
 */
package com.valdador.applibrary.constants;

public class ActionConstants {
    /**
     * 支付成功Action
     */
    public static final String PAY_COURSE_SUCCESS = "PAY_COURSE_SUCCESS";
}
