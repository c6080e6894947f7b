package com.pelroria.commonlibrary.ui.view.inter.engine.listmodel;

/**
 * Told which letter of the index bar is under the finger.
 */
public interface OnTouchNavigationChangedListener {

    void onTouchNavigationChanged(String letter);
}
