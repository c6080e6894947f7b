package com.pelroria.utillibrary.util.res;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Looks resource ids up by name in the app's package (Resources.getIdentifier). A blank, malformed
 * or unknown name gives null.
 */
public class IdHelper {
    private static final Pattern RES_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");
    private final Context mContext;

    protected IdHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static IdHelper newInstance(Context context) {
        return new IdHelper(context);
    }

    public Integer getIdByName(String name, ResType type) {
        return getIdentifier(mContext, name, type.name());
    }

    /**
     * The id of name in type, or null when the name is blank, not a resource name or unknown.
     */
    static Integer getIdentifier(Context context, String name, String type) {
        if (name == null || !RES_NAME.matcher(name).matches()) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? null : Integer.valueOf(id);
    }

    /**
     * Resource types, named as Android names them.
     */
    public enum ResType {
        id, color, drawable, mipmap, raw, layout, string
    }
}
