package com.pelroria.commonlibrary.entity.engine.request.sharedpre;

import android.content.Context;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * A shared-preference request (RequestMsg key "sharedPreRequest"): the preferences file name
 * (empty means the default file) and mode, the operation, and for PUT the value to store. The
 * inherited key is the preference key, and resultClassName the type a stored JSON text is read as.
 */
public class SharedPreReqMsg extends BaseRequestMsg {
    // SharedPreferences文件名
    private String name;
    // SharedPreferences模式
    private int preferencesMode = Context.MODE_PRIVATE;
    // 操作类型
    private OperationTypeMsg operationType = OperationTypeMsg.GET;
    // PUT时存入的值
    private Object value;

    @Override
    public void initData(StringHelper stringHelper) {
        name = stringHelper.getStringText(name);
        super.initData(stringHelper, getKey());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPreferencesMode() {
        return preferencesMode;
    }

    public void setPreferencesMode(int preferencesMode) {
        this.preferencesMode = preferencesMode;
    }

    public OperationTypeMsg getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationTypeMsg operationType) {
        this.operationType = operationType;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
