package com.pelroria.commonlibrary.entity.engine.verify;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * One input rule (key "verifyMsgs" on events and models): the value named key in the collected
 * values must be present when isRequired, and must match regex when it is set. message is shown
 * when the rule fails.
 */
public class VerifyMsg extends BaseObj {
    // 校验的值名称
    private String key;
    // 是否必填
    private boolean isRequired = true;
    // 正则表达式
    private String regex;
    // 校验失败的提示
    private String message;

    @Override
    public void initData(StringHelper stringHelper) {
        message = stringHelper.getStringText(message);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setIsRequired(boolean required) {
        isRequired = required;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
