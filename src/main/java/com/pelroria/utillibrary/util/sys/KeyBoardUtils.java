package com.pelroria.utillibrary.util.sys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of an activity.
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Same as hideSoftInput; does nothing when the context is not an Activity.
     */
    public static void hideSoftInputView(Context context) {
        if (context instanceof Activity) {
            hideSoftInput((Activity) context);
        }
    }
}
