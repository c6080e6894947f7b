/*
 * Supplies the page tabs for AbstractViewPagerIndicator as centred text labels, one TextView built
 * per page record by generateView. getIndicatorTextView casts whatever getView returns for a
 * position back to TextView, so every view generateView returns must stay a TextView for that cast
 * to hold.
 */
package com.pelroria.commonlibrary.ui.view.multipagenavigation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.ui.view.impl.multipagenavigation.AbstractViewPagerIndicator;

public class CommonViewPagerIndicator extends AbstractViewPagerIndicator{
    public CommonViewPagerIndicator(Context context) {
        this(context, null);
    }

    public CommonViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View generateView(final PageDataMessage pageDataMessage, final int position) {
        TextView textView = new TextView(getContext());
        // A width of 0 with weight 1 splits a horizontal row evenly: with 5 pages, each label gets
        // a fifth of the width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(COLOR_TEXT_NORMAL);
        textView.setText(pageDataMessage.getTitle());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(lp);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOnNavigationListener comes from the base class. Clicks that arrive before it is
                // set report nothing.
                if (mOnNavigationListener != null) {
                    mOnNavigationListener.onNavigationClick(position);
                }
            }
        });
        textView.setOnTouchListener(new TouchListener(position));
        return textView;
    }

    @Override
    protected TextView getIndicatorTextView(int position) {
        return (TextView) getView(position);
    }
}
