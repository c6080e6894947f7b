package com.pelroria.utillibrary.util.res;

import android.content.Context;

/**
 * Resolves texts that may name a string resource: the resource's value when a string of that name
 * exists, the text itself otherwise (null and empty come back as they are).
 */
public class StringHelper {
    private final Context mContext;

    protected StringHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static StringHelper newInstance(Context context) {
        return new StringHelper(context);
    }

    public String getStringText(String text) {
        return getString(text);
    }

    /**
     * The value of the string resource named resName, or resName itself when there is none.
     */
    public String getString(String resName) {
        Integer id = IdHelper.getIdentifier(mContext, resName, IdHelper.ResType.string.name());
        return id == null ? resName : mContext.getString(id);
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }
}
