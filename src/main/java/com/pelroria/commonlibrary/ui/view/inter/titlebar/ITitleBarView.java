package com.pelroria.commonlibrary.ui.view.inter.titlebar;

import android.view.View;

/**
 * A title bar the engine can put on top of a model view and style from the model file.
 */
public interface ITitleBarView {

    void setTitle(CharSequence title);

    void setLeftIcon(int resId);

    void setLeftText(String leftText);

    void setRightIcon(int resId);

    void setRightText(String rightText);

    /**
     * Background alpha, 0 to 255.
     */
    void setAlpha(int alpha);

    /**
     * A colour resource id.
     */
    void setTitleBarColor(int resId);

    /**
     * A colour resource id.
     */
    void setTitleBarTextColor(int resId);

    void setLeftBgResource(int resId);

    void setRightBgResource(int resId);

    void setOnTopbarListener(OnTopBarListener onTopbarListener);

    <T extends View> T getCenterLayout();

    <T extends View> T getLeftLayout();

    <T extends View> T getRightLayout();

    <T extends ITitleBarView> T convertView();

    void setVisibility(int visibility);
}
