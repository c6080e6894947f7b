/*
 * Walks the VerifyMsg rules in list order against one JSONObject of values. For each rule it reads
 * the value by key through JSONUtils, turns it into text, and applies two checks: whether the rule
 * requires a value, and an optional regex. verify stops at the first failure. showMessage then
 * toasts, using the context kept at construction, the rule's own message or, when that is empty, a
 * default built from the key.
 */
package com.pelroria.commonlibrary.util.engine;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.verify.VerifyMsg;
import com.pelroria.commonlibrary.util.JSONUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;

import java.util.List;

/**
 * Checks collected input values against VerifyMsg rules. The first failing rule is shown to the
 * user as a toast with its message.
 */
public class VerifyFactory {

    private Context mContext;

    private VerifyFactory(Context context) {
        this.mContext = context;
    }

    public static VerifyFactory newInstance(Context context) {
        return new VerifyFactory(context);
    }

    /**
     * True when every rule passes; a null or empty rule list always passes.
     */
    public boolean verify(List<VerifyMsg> verifyMsgs, JSONObject values) {
        if (EmptyUtils.isEmpty(verifyMsgs)) {
            return true;
        }
        for (VerifyMsg verifyMsg : verifyMsgs) {
            Object value = JSONUtils.getJSONValue(values, verifyMsg.getKey());
            // String.valueOf turns a number such as 12 into "12", so a regex rule also applies to
            // numeric values.
            String text = value == null ? null : String.valueOf(value);
            if (EmptyUtils.isEmpty(text)) {
                if (verifyMsg.isRequired()) {
                    showMessage(verifyMsg, verifyMsg.getKey() + "不能为空!");
                    return false;
                }
                // An empty value that is not required skips the regex check, so a format rule only
                // judges values that were actually entered.
                continue;
            }
            // String.matches needs the whole text to match. With regex "\d+", the text "12a" fails
            // even though it contains digits.
            if (EmptyUtils.isNotEmpty(verifyMsg.getRegex()) && !text.matches(verifyMsg.getRegex())) {
                showMessage(verifyMsg, verifyMsg.getKey() + "格式不正确!");
                return false;
            }
        }
        return true;
    }

    private void showMessage(VerifyMsg verifyMsg, String defaultMessage) {
        String message = EmptyUtils.isNotEmpty(verifyMsg.getMessage()) ? verifyMsg.getMessage() : defaultMessage;
        ToastUtils.showShortToastSafe(mContext, message);
    }
}
