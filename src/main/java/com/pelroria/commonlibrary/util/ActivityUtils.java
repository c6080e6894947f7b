package com.pelroria.commonlibrary.util;

import android.content.Context;
import android.content.Intent;

import com.pelroria.utillibrary.util.ActivityHelper;

/**
 * Starts activities through ActivityHelper and puts values into intents by their Java type.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * A helper to fill the intent for activityClass and start it.
     */
    public static ActivityHelper init(Context context, Class<?> activityClass) {
        return new ActivityHelper(context, activityClass);
    }

    /**
     * Puts value into intent with the extra type of its runtime type (ActivityHelper.putExtra):
     * a boxed number stays a number, so getIntExtra and the like read it back. intentClass names
     * the intent's class for callers that hold a subclass; the intent itself receives the value.
     */
    public static void putExtra(Class<?> intentClass, Intent intent, String key, Object value) {
        ActivityHelper.putExtra(intent, key, value);
    }
}
