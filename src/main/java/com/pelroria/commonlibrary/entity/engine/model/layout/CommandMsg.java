package com.pelroria.commonlibrary.entity.engine.model.layout;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * One command button of a form model (key "commandMsgs"): its text and the request it stands
 * for. The extension's onBeforeCommand receives that request.
 */
public class CommandMsg extends BaseObj {
    // 按钮文字
    private String text;
    // 请求体封装
    private RequestMsg requestMsg;

    @Override
    public void initData(StringHelper stringHelper, IdHelper idHelper) {
        text = stringHelper.getStringText(text);
        if (requestMsg != null) {
            requestMsg.initData(stringHelper, idHelper);
        }
    }

    /**
     * Fills the request's parameters from the given source (an Intent, a map or a bean).
     */
    public void initAllParams(Object source) {
        if (requestMsg != null) {
            requestMsg.initAllParams(source);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public RequestMsg getRequestMsg() {
        return requestMsg;
    }

    public void setRequestMsg(RequestMsg requestMsg) {
        this.requestMsg = requestMsg;
    }
}
