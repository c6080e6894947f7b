/*
 * Shows short or long toasts through one private show method. The plain variant must be called on
 * the main thread. The Safe variants post the same call to the main looper, so any thread can use
 * them.
 */
package com.pelroria.utillibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast helpers. The *Safe variants may be called from any thread: they post to the main looper.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showShortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToastSafe(Context context, String text) {
        showSafe(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToastSafe(Context context, String text) {
        showSafe(context, text, Toast.LENGTH_LONG);
    }

    private static void showSafe(final Context context, final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show(context, text, duration);
            }
        });
    }

    private static void show(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        // The application context is used so the toast does not keep the caller's context; a null
        // text shows as an empty toast.
        Toast.makeText(context.getApplicationContext(), text == null ? "" : text, duration).show();
    }
}
