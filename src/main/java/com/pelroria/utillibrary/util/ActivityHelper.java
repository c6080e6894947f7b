package com.pelroria.utillibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Builds an intent for one activity class, fills its extras and starts it.
 */
public class ActivityHelper {
    private final Context mContext;
    private final Intent mIntent;

    public ActivityHelper(Context context, Class<?> activityClass) {
        mContext = context;
        mIntent = new Intent(context, activityClass);
    }

    /**
     * Puts every entry of params as an extra; null params put nothing.
     */
    public ActivityHelper putIntent(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                putExtra(mIntent, entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public ActivityHelper putIntent(String key, Object value) {
        putExtra(mIntent, key, value);
        return this;
    }

    public void start() {
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    /**
     * startActivityForResult when the context is an Activity, a plain start otherwise.
     */
    public void start(int requestCode) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(mIntent, requestCode);
        } else {
            start();
        }
    }

    /**
     * Puts value under key with the extra type that matches its runtime type: boxed primitives as
     * primitives, then text, Serializable, Parcelable; anything else as its text. Null puts nothing.
     */
    public static void putExtra(Intent intent, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Integer) {
            intent.putExtra(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            intent.putExtra(key, ((Long) value).longValue());
        } else if (value instanceof Boolean) {
            intent.putExtra(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            intent.putExtra(key, ((Float) value).floatValue());
        } else if (value instanceof Double) {
            intent.putExtra(key, ((Double) value).doubleValue());
        } else if (value instanceof Short) {
            intent.putExtra(key, ((Short) value).shortValue());
        } else if (value instanceof Byte) {
            intent.putExtra(key, ((Byte) value).byteValue());
        } else if (value instanceof Character) {
            intent.putExtra(key, ((Character) value).charValue());
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof CharSequence) {
            intent.putExtra(key, (CharSequence) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else {
            intent.putExtra(key, String.valueOf(value));
        }
    }
}
