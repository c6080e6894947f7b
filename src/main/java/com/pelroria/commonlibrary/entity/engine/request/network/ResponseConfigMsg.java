package com.pelroria.commonlibrary.entity.engine.request.network;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * Names the fields of a server's response envelope (network key "respConfigMsg"): the code field,
 * the data field (a dotted path is allowed), the message field, and the code that means success.
 */
public class ResponseConfigMsg extends BaseObj {
    // 状态码字段名
    private String codeName;
    // 数据字段名
    private String dataName;
    // 信息字段名
    private String msgName;
    // 成功的状态码
    private String succeedCode;

    @Override
    public void initData(StringHelper stringHelper) {
        codeName = stringHelper.getStringText(codeName);
        dataName = stringHelper.getStringText(dataName);
        msgName = stringHelper.getStringText(msgName);
        succeedCode = stringHelper.getStringText(succeedCode);
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public String getSucceedCode() {
        return succeedCode;
    }

    public void setSucceedCode(String succeedCode) {
        this.succeedCode = succeedCode;
    }
}
