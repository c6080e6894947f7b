/*
 * A banner that turns off a linked PullToRefreshLayout's pull while a finger is pressed on it. The
 * pull comes back when the gesture ends or the finger moves up by more than 15 pixels.
 * dispatchTouchEvent records the start position and toggles the parent through setParentPull, then
 * passes every event on unchanged. Until setParentView has been called, the toggling does nothing.
 */
package com.valdador.applibrary.ui.view.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelroria.commonlibrary.ui.view.pullrefresh.base.PullToRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

public class MyMZBannerView extends MZBannerView {

    /**
     * -1 means no gesture start has been recorded; up and cancel reset it to -1.
     */
    private float downY = -1;

    private float lastY;

    private PullToRefreshLayout parentView;

    public MyMZBannerView(@NonNull Context context) {
        super(context);
    }

    public MyMZBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMZBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the first event seen is not a DOWN, its y is used as the start.
        if (downY == -1) {
            downY = ev.getY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                setParentPull(false);
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getY();
                // The finger has moved up by more than 15 px, e.g. down at 300 and move at 280:
                // 300 > 295, so the pull is turned back on.
                if (downY > lastY + 15) {
                    setParentPull(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                setParentPull(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置父视图
     *
     * @param parentView
     */
    public void setParentView(PullToRefreshLayout parentView) {
        this.parentView = parentView;
    }

    /**
     * 设置父视图下拉刷新是否可用
     *
     * @param isPull
     */
    private void setParentPull(boolean isPull) {
        if (parentView != null) {
            parentView.setPull(isPull);
        }
    }
}
