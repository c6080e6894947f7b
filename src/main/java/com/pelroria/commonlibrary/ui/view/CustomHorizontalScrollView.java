/*
 * Horizontal scroll view that forwards each scroll position change to one optional listener,
 * passing itself with the new horizontal and vertical offsets. Setting a listener replaces the
 * previous one, and setting null stops notifications.
 */
package com.pelroria.commonlibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    private onScrollChangeListener onScrollChangeListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangeListener(onScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    public interface onScrollChangeListener {
        public void onScrollChanged(HorizontalScrollView scrollView, int x, int y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handler runs first. The old offsets are dropped, so only the new ones reach the
        // listener.
        super.onScrollChanged(l, t, oldl, oldt);

        if (this.onScrollChangeListener != null) {
            this.onScrollChangeListener.onScrollChanged(this, l, t);

        }

    }
}
