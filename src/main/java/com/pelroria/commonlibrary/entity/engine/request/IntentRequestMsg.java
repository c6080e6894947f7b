/*
 * Request message that holds an intent key and a value of any type; initData resolves the key
 * through the string helper and then passes it to the base initialization as the raw key.
 */
package com.pelroria.commonlibrary.entity.engine.request;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.utillibrary.util.res.StringHelper;

public class IntentRequestMsg extends BaseRequestMsg {

    // 意图值的key
    private String intentKey;
    // 意图值
    private Object intentValue;

    @Override
    public void initData(StringHelper mStringHelper) {
        if (intentKey != null) {
            intentKey = mStringHelper.getStringText(intentKey);
        }
        // The resolved key becomes the base key; intentValue is not touched during initialization.
        super.initData(mStringHelper, this.intentKey);
    }

    public String getIntentKey() {
        return intentKey;
    }

    public void setIntentKey(String intentKey) {
        this.intentKey = intentKey;
    }

    public Object getIntentValue() {
        return intentValue;
    }

    public void setIntentValue(Object intentValue) {
        this.intentValue = intentValue;
    }
}
