/*
 * TextView that draws its text with a strikethrough from the moment it is built.
 */
package com.valdador.applibrary.ui.view.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MiddleLineTextView extends TextView {
    public MiddleLineTextView(Context context) {
        this(context, null);
    }

    public MiddleLineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both paint-flag calls run here, and the other constructors reach this one by chaining; the
     * second call replaces the whole flag set, keeping strikethrough and adding anti-aliasing.
     */
    public MiddleLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        /**
         * 设置TextView带中划线
         */
        getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        /**
         * 设置为抗锯齿
         */
        setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
