package com.pelroria.commonlibrary.ui.view.pullrefresh.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.ui.view.OverallInitView;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IHeaderFooter;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullable;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.OnRefreshListener;

/**
 * Wraps the main view of a list page between a header above it and a footer below it. Pulling
 * the main view down at its top past the header's height and letting go asks for a refresh;
 * pulling it up at its bottom past the footer's height asks for the next page. Header and footer
 * show the state until refreshFinish or loadmoreFinish, then slide away.
 */
public class PullToRefreshLayout extends FrameLayout {

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * The finger moves this many pixels for each pixel the content is pulled.
     */
    private static final float RATIO = 2f;
    /**
     * How long the result of a refresh or load stays on screen.
     */
    private static final int RESULT_SHOW_MILLIS = 800;
    private static final int ANIMATION_MILLIS = 200;

    private final View mMainView;
    private final IHeaderFooter mHeader;
    private final IHeaderFooter mFooter;
    private final View mHeaderView;
    private final View mFooterView;
    private OnRefreshListener mOnRefreshListener;

    private int mState = INIT;
    /**
     * Current pull distances: mPullDownY is 0 or more, mPullUpY is 0 or less; at most one is not 0.
     */
    private float mPullDownY, mPullUpY;
    private float mLastY;
    private boolean isDragging;
    private boolean isPull = true;
    private boolean isShowHeader = true, isShowFooter = true;
    private ValueAnimator mAnimator;

    /**
     * The header and footer come from OverallInitView, so a list config can replace them.
     */
    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, View mainView) {
        super(context, attrs, defStyleAttr);
        mMainView = mainView;
        OverallInitView overallInitView = OverallInitView.newInstance(context);
        mHeader = overallInitView.initPullToRefreshHeaderView();
        mFooter = overallInitView.initPullToRefreshFooterView();
        mHeaderView = (View) mHeader;
        mFooterView = (View) mFooter;
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mMainView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Applies the model's headerFooterType.
     */
    public void setListModelMsg(ListModelMsg listModelMsg) {
        if (listModelMsg != null) {
            setHeaderFooterType(listModelMsg.getHeaderFooterType());
        }
    }

    /**
     * "HideAll" turns off both pulls, "HideHeader" the refresh, "HideFooter" the load more; any
     * other value keeps both.
     */
    public void setHeaderFooterType(String headerFooterType) {
        boolean hideAll = "HideAll".equals(headerFooterType);
        isShowHeader = !(hideAll || "HideHeader".equals(headerFooterType));
        isShowFooter = !(hideAll || "HideFooter".equals(headerFooterType));
        mHeaderView.setVisibility(isShowHeader ? VISIBLE : GONE);
        mFooterView.setVisibility(isShowFooter ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getMainView() {
        return (T) mMainView;
    }

    /**
     * false stops new pulls, e.g. while a child handles a horizontal swipe.
     */
    public void setPull(boolean isPull) {
        this.isPull = isPull;
    }

    /**
     * true when the main view is scrolled to its top.
     */
    public boolean isPullDown() {
        return mMainView instanceof IPullable && ((IPullable) mMainView).canPullDown();
    }

    /**
     * Ends a running refresh: state 0 is success, any other value a failure; msg, when given, is
     * shown instead of the default text. Does nothing when no refresh runs.
     */
    public void refreshFinish(int state, String msg) {
        if (mState != REFRESHING) {
            return;
        }
        mState = DONE;
        mHeader.finish(state, msg);
        hideAfterResult();
    }

    /**
     * Ends a running load of the next page, like refreshFinish.
     */
    public void loadmoreFinish(int state, String msg) {
        if (mState != LOADING) {
            return;
        }
        mState = DONE;
        mFooter.finish(state, msg);
        hideAfterResult();
    }

    private void hideAfterResult() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0);
            }
        }, RESULT_SHOW_MILLIS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mLastY) / RATIO;
                mLastY = ev.getY();
                onPull(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    onRelease();
                }
                isDragging = false;
                break;
            default:
                break;
        }
        if (isDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && (mPullDownY > 0 || mPullUpY < 0)) {
            // While pulled, the main view must neither scroll nor take the touch as a click.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void onPull(float dy) {
        if (!isPull || mState == DONE || (mAnimator != null && mAnimator.isRunning())) {
            return;
        }
        IPullable pullable = mMainView instanceof IPullable ? (IPullable) mMainView : null;
        if (mPullDownY > 0 || (dy > 0 && mPullUpY == 0 && isShowHeader && mState != LOADING
                && pullable != null && pullable.canPullDown())) {
            mPullDownY = Math.max(0, Math.min(mPullDownY + dy, getHeight()));
            isDragging = true;
        } else if (mPullUpY < 0 || (dy < 0 && isShowFooter && mState != REFRESHING
                && pullable != null && pullable.canPullUp())) {
            mPullUpY = Math.min(0, Math.max(mPullUpY + dy, -getHeight()));
            isDragging = true;
        } else {
            return;
        }
        if (mState == INIT || mState == RELEASE_TO_REFRESH || mState == RELEASE_TO_LOAD) {
            int state = INIT;
            if (mPullDownY >= getHeaderHeight()) {
                state = RELEASE_TO_REFRESH;
            } else if (-mPullUpY >= getFooterHeight()) {
                state = RELEASE_TO_LOAD;
            }
            if (state != mState) {
                mState = state;
                if (state == RELEASE_TO_REFRESH) {
                    mHeader.releaseToAction();
                } else if (state == RELEASE_TO_LOAD) {
                    mFooter.releaseToAction();
                } else {
                    mHeader.pull();
                    mFooter.pull();
                }
            }
        }
        requestLayout();
    }

    private void onRelease() {
        if (mState == RELEASE_TO_REFRESH) {
            mState = REFRESHING;
            mHeader.inProgress();
            animateTo(getHeaderHeight());
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onDownPullRefresh();
            }
        } else if (mState == RELEASE_TO_LOAD) {
            mState = LOADING;
            mFooter.inProgress();
            animateTo(-getFooterHeight());
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoadingMore();
            }
        } else if (mState == REFRESHING && mPullDownY > 0) {
            animateTo(getHeaderHeight());
        } else if (mState == LOADING && mPullUpY < 0) {
            animateTo(-getFooterHeight());
        } else {
            animateTo(0);
        }
    }

    /**
     * Slides to the offset target: above 0 the header shows, below 0 the footer. Back at 0 after a
     * result, header and footer return to their idle state.
     */
    private void animateTo(final float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mPullDownY + mPullUpY, target);
        mAnimator.setDuration(ANIMATION_MILLIS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        if (target == 0 && mState == DONE) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mState = INIT;
                    mHeader.pull();
                    mFooter.pull();
                }
            });
        }
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mPullDownY = Math.max(0, offset);
        mPullUpY = Math.min(0, offset);
        requestLayout();
    }

    private int getHeaderHeight() {
        return Math.max(mHeaderView.getMeasuredHeight(), getMinPullHeight());
    }

    private int getFooterHeight() {
        return Math.max(mFooterView.getMeasuredHeight(), getMinPullHeight());
    }

    private int getMinPullHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int offset = (int) (mPullDownY + mPullUpY);
        mHeaderView.layout(0, offset - mHeaderView.getMeasuredHeight(), width, offset);
        mMainView.layout(0, offset, width, offset + height);
        mFooterView.layout(0, offset + height, width, offset + height + mFooterView.getMeasuredHeight());
    }
}
