package com.pelroria.utillibrary.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads raw intent extras.
 */
public class IntentUtils {

    private IntentUtils() {
    }

    /**
     * The raw extra stored under key, or null when there is none.
     */
    public static Object get(Intent intent, String key) {
        if (intent == null || key == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        return extras == null ? null : extras.get(key);
    }
}
