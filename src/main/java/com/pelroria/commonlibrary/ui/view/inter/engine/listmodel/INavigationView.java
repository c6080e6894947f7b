package com.pelroria.commonlibrary.ui.view.inter.engine.listmodel;

import android.widget.TextView;

/**
 * The letter index bar of a list page.
 */
public interface INavigationView {

    void setCharArray(String[] charArray);

    /**
     * The view that shows the letter under the finger.
     */
    void setDialogView(TextView dialogView);

    void setOnTouchNavigationChangedListener(OnTouchNavigationChangedListener onTouchNavigationChangedListener);
}
