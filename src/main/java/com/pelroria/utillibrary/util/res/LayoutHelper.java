package com.pelroria.utillibrary.util.res;

import android.content.Context;

/**
 * Looks layout ids up by name; a blank or unknown name gives null.
 */
public class LayoutHelper {
    private final Context mContext;

    protected LayoutHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LayoutHelper newInstance(Context context) {
        return new LayoutHelper(context);
    }

    public Integer getLayoutId(String name) {
        return IdHelper.getIdentifier(mContext, name, IdHelper.ResType.layout.name());
    }
}
