/*
 * Vertical layout that scrolls a header out of view above a navigation bar and content area, then
 * hands vertical drags to the scrollable view currently inside the content. scrollTo keeps the
 * offset between 0 and the header height and sets isHiddenHeader. onInterceptTouchEvent claims
 * drags while the header shows, or when it is hidden, the inner view is at its top and the finger
 * moves down. onTouchEvent then scrolls and flings this layout. dispatchTouchEvent re-sends a
 * cancel followed by a down, so it can take over a gesture that began in the inner view.
 */
package com.pelroria.commonlibrary.ui.view.navigationview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.navigation.IStickyNavLayout;
import com.pelroria.commonlibrary.ui.view.pullrefresh.base.PullToRefreshLayout;
import com.pelroria.utillibrary.util.LogUtils;

@SuppressLint("NewApi")
public class CommonStickyNavLayout extends LinearLayout implements IStickyNavLayout {

    private ViewGroup headerLayout;//头部布局
    private ViewGroup navigationLayout;//导航布局
    private ViewGroup contentLayout;//内容布局
    /**
     * Also serves as the maximum scrollY. It stays 0 until onSizeChanged runs, and until then no
     * scrolling happens.
     */
    private int headerLayoutHeight;//头部布局高度
    private boolean isHiddenHeader = false;// 是否向上滚动隐藏了头部
    /**
     * Set when dispatchTouchEvent restarts a gesture for this layout, so the restart happens only
     * once. onTouchEvent clears it when an upward drag reaches the fully hidden header.
     */
    private boolean isInControl = false;// 是否由此控件接管滑动事件处理
    private boolean isHideTop = false;//尺寸变化时是否直接滚动隐藏头部
    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;

    private int mTouchSlop;//移动偏移量
    private int mMaximumVelocity;//最大速度
    private int mMinimumVelocity;//最小速度
    /**
     * Set once a move passes mTouchSlop; onTouchEvent scrolls only while it is true.
     */
    private boolean mDragging;
    /**
     * Y of the previous event. Dispatch, intercept and touch handling all share it to compute each
     * move's dy.
     */
    private float mLastY;

    /**
     * 当前内部可滚动的View
     */
    private ViewGroup mInnerScrollView;

    public CommonStickyNavLayout(Context context) {
        this(context, null);
    }

    public CommonStickyNavLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonStickyNavLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stacks header, navigation and content in a column. The slop and the fling velocity
        // limits come from the platform, scaled for screen density.
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new OverScroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //动态获取xml的布局文件
        headerLayout = findViewById(R.id.id_stickynavlayout_topview);
        navigationLayout = findViewById(R.id.id_viewpage_indicator);
        contentLayout = findViewById(R.id.id_viewpager_layout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentLayout != null && navigationLayout != null) {
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
            // The content height is the full height minus the bar: with 1200 px and a 120 px bar
            // the content is 1080 px, so once the header scrolls away, bar and content exactly
            // fill the view. The value is written after super.onMeasure has run, so it takes
            // effect from the next measure pass.
            lp.height = getMeasuredHeight() - navigationLayout.getMeasuredHeight();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (headerLayout != null) {
            // The header height is read only here. With isHideTop set, the layout jumps straight
            // to the hidden-header offset.
            headerLayoutHeight = headerLayout.getMeasuredHeight();
            if(isHideTop) {
                scrollTo();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                // Re-resolved on every move, because the visible page can change between events.
                // When no known target is found, mInnerScrollView is null and none of the branches
                // below match.
                getCurrentScrollView();
                if (mInnerScrollView instanceof ScrollView || mInnerScrollView instanceof WebView) {
                    // Once the header is hidden, the inner view is at scroll 0 and the finger
                    // moves down, the current event goes out as a cancel so the inner view drops
                    // the gesture. A copy is then dispatched as a down, so onInterceptTouchEvent
                    // and onTouchEvent begin a fresh gesture in this layout.
                    if (mInnerScrollView.getScrollY() == 0 && isHiddenHeader && dy > 0 && !isInControl) {
                        isInControl = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event); // 这一句一定要
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                } else if (mInnerScrollView instanceof ListView) {
                    ListView lv = (ListView) mInnerScrollView;
                    View c = lv.getChildAt(lv.getFirstVisiblePosition()); // 取listview的第一个child
                    // With items, takeover needs the child checked here to have its top at 0. An
                    // empty list is taken over on any downward drag once the header is hidden.
                    if (lv.getCount() > 0) { // 有child的情况下
                        if (!isInControl && c != null && c.getTop() == 0 && isHiddenHeader && dy > 0) {
                            isInControl = true;
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent ev = MotionEvent.obtain(event);
                            dispatchTouchEvent(event); // 这一句一定要
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            return dispatchTouchEvent(ev);
                        }
                    } else { // 无child的情况下
                        if (!isInControl && isHiddenHeader && dy > 0) {
                            isInControl = true;
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent ev = MotionEvent.obtain(event);
                            dispatchTouchEvent(event); // 这一句一定要
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            return dispatchTouchEvent(ev);
                        }
                    }
                } else if (mInnerScrollView instanceof PullToRefreshLayout) {// 如果是下拉刷新布局
                    LogUtils.e("isHiddenHeader:" + isHiddenHeader + "-->getScrollY" + getScrollY() + "-->height:" + headerLayoutHeight);

                    //List或ScrollView在头部时，说明listView能接收到滑动事件，子布局可以处理dispatch事件，达到下拉刷新效果
                    if (((PullToRefreshLayout) mInnerScrollView).isPullDown() && isHiddenHeader && dy > 0 && !isInControl) {
                        isInControl = true;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent ev = MotionEvent.obtain(event);
                        dispatchTouchEvent(event); // 这一句一定要
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Events that were not restarted above follow normal dispatch, through the children and
        // this layout's own intercept and touch handling.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float dy = y - mLastY;
                getCurrentScrollView();
                // Moves inside the slop are never intercepted, so taps and small moves still reach
                // the children.
                if (Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    if (mInnerScrollView instanceof ScrollView || mInnerScrollView instanceof WebView) {
                        /**
                         * 头部未隐藏时，拦截事件，给 View 的 onTouch 处理
                         * isHiddenHeader && dy > 0 && mInnerScrollView.getScrollY() == 0
                         * 头部已隐藏且内部滚动到最顶部并向下滑动时，也会拦截事件，给 View 的 onTouch 事件
                         */
                        if (!isHiddenHeader || (mInnerScrollView.getScrollY() == 0 && isHiddenHeader && dy > 0)) {//滚动到顶部是，获取到触摸事件，下拉出现头部
                            // Tracking starts with this move, so the fling velocity in
                            // onTouchEvent covers the intercepted drag. mLastY is reset so the
                            // first scroll step is measured from here, not from the down point.
                            initVelocityTrackerIfNotExists();
                            mVelocityTracker.addMovement(event);
                            mLastY = y;
                            return true;
                        }
                    } else if (mInnerScrollView instanceof ListView) {//如果是ListVie，则需要判断第一条是否在原点，
                        ListView lv = (ListView) mInnerScrollView;
                        View c = lv.getChildAt(lv.getFirstVisiblePosition()); // 取listview的第一个view
                        if (lv.getCount() > 0) { // 有 item 的情况下，头部未隐藏，或滚动到了顶部并且是向下滑动时，拦截事件
                            if (!isHiddenHeader || (c != null && c.getTop() == 0 && isHiddenHeader && dy > 0)) {
                                initVelocityTrackerIfNotExists();
                                mVelocityTracker.addMovement(event);
                                mLastY = y;
                                return true;
                            }
                        } else { // 无 item 的情况下
                            if (!isHiddenHeader || (isHiddenHeader && dy > 0)) {
                                initVelocityTrackerIfNotExists();
                                mVelocityTracker.addMovement(event);
                                mLastY = y;
                                return true;
                            }
                        }
                    } else if (mInnerScrollView instanceof PullToRefreshLayout) {// 如果是下拉刷新布局
                        LogUtils.e("onInterceptTouchEvent:" + "isHiddenHeader:" + isHiddenHeader);

                        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) mInnerScrollView;

                        //List或ScrollView在头部时，说明listView能接收到滑动事件，子布局可以处理dispatch事件，达到下拉刷新效果
                        if (!isHiddenHeader || (pullToRefreshLayout.isPullDown() && isHiddenHeader && dy > 0)) {
                            initVelocityTrackerIfNotExists();
                            mVelocityTracker.addMovement(event);
                            mLastY = y;
                            return true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A gesture that ends without interception drops the drag flag and the tracker, so
                // the next gesture starts clean.
                mDragging = false;
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 获取当前滚动View
     */
    private void getCurrentScrollView() {
        getCurrentScrollView(contentLayout);
    }

    private void getCurrentScrollView(ViewGroup viewGroup) {
        if (viewGroup instanceof ViewPager) {
            ViewPager vp = (ViewPager) viewGroup;
            int currentPosition = vp.getCurrentItem();

            PagerAdapter pagerAdapter = vp.getAdapter();
            // getView() is null before the fragment's view exists. initInnerScrollView then
            // returns early and keeps the previous target.
            if (pagerAdapter instanceof FragmentPagerAdapter) {
                Fragment fragment = (Fragment) ((FragmentPagerAdapter) pagerAdapter).instantiateItem(vp, currentPosition);
                View view = fragment.getView();
                initInnerScrollView(view);
            } else if (pagerAdapter instanceof FragmentStatePagerAdapter) {
                Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) pagerAdapter)
                        .instantiateItem(vp, currentPosition);
                View view = fragment.getView();
                initInnerScrollView(view);
            } else if (pagerAdapter instanceof MultiPageModelView.MyPagerAdapter) {
                View view = ((MultiPageModelView.MyPagerAdapter) pagerAdapter).getItemView(currentPosition);
                initInnerScrollView(view);
            } else {
                // instantiateItem would build and add another page here, so the current page is
                // the pager's child whose left edge sits at the pager's scroll offset.
                for (int i = 0; i < vp.getChildCount(); i++) {
                    View child = vp.getChildAt(i);
                    // Decor children are skipped. Example: with scrollX 1080 and left padding 0,
                    // the child whose left is 1080 is the current page. If no child matches, the
                    // previous target stays.
                    if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor && child.getLeft() - vp.getPaddingLeft() == vp.getScrollX()) {
                        initInnerScrollView(child);
                    }
                }
            }
        } else {
            // A content layout that is not a ViewPager is used directly. Nested MultiPageModelView
            // pages recurse back here with their own content group.
            mInnerScrollView = viewGroup;
        }
    }

    /**
     * 判断当前的view
     *
     * @param view
     */
    private void initInnerScrollView(View view) {
        // A null view keeps the previously found target.
        if (view == null) return;
        if (view instanceof MultiPageModelView) {
            MultiPageModelView multiPageModelView = (MultiPageModelView) view;
            getCurrentScrollView(multiPageModelView.getContentViewGroup());
        } else {
            // Ids are tried in order: list, pull-to-refresh layout, scroll view, web view. The
            // first one found wins, and when none exists the target becomes null.
            mInnerScrollView = view.findViewById(R.id.id_refresh_listview);
            if (mInnerScrollView == null) {
                mInnerScrollView = view.findViewById(R.id.id_pulltorefreshlayout);
            }
            if (mInnerScrollView == null) {
                mInnerScrollView = view.findViewById(R.id.id_model_base_scroll);
            }
            if (mInnerScrollView == null){
                mInnerScrollView = view.findViewById(R.id.id_model_web_view);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, the down included, feeds the tracker so the up can measure fling velocity.
        initVelocityTrackerIfNotExists();
        mVelocityTracker.addMovement(event);
        final int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down stops a running fling, so the finger catches the content where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = y;
                // Returning true claims the gesture, so the moves and the up come to this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                Log.e("TAG", "dy = " + dy + " , y = " + y + " , mLastY = " + mLastY);
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A downward finger move (dy > 0) scrolls by a negative amount and reveals the
                    // header; scrollTo clamps the result.
                    scrollBy(0, (int) -dy);
                    // 如果 scrollY 一开始就到达了顶部，需要手动释放
                    if (getScrollY() == headerLayoutHeight && dy < 0) {
                        // Re-sending the event as a down gives the inner view a fresh gesture
                        // start. Clearing isInControl lets dispatchTouchEvent take over again
                        // later.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        isInControl = false;
                    }
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // The velocity is in pixels per second, capped at the platform maximum. The
                    // sign is flipped because scrollY grows as the finger moves up: a flick up
                    // gives a negative velocity, and the fling moves toward the hidden header.
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocityTracker();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 惯性滑动
     *
     * @param velocityY
     */
    public void fling(int velocityY) {
        // The y bounds are 0 and headerLayoutHeight, so a fling stops once the header is fully
        // shown or fully hidden. computeScroll advances it each frame.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, headerLayoutHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path passes through here, so scrollY stays within 0..headerLayoutHeight.
        // With a 300 px header, a request for 350 lands at 300 and marks the header hidden.
        if (y < 0) {
            y = 0;
        }
        if (y > headerLayoutHeight) {
            y = headerLayoutHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Recomputed even when nothing moved, so the flag follows a change in header height.
        isHiddenHeader = (getScrollY() == headerLayoutHeight);
    }

    public void scrollTo() {
        // Hides the header at once, without animation.
        scrollTo(0, headerLayoutHeight);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns true while a fling runs. Each frame applies the next position and requests
        // another draw, which calls computeScroll again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            // Released after each gesture, because VelocityTracker instances are pooled and must
            // be recycled.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public void setHideTop(boolean hideTop) {
        // Read only in onSizeChanged, so the flag takes effect at the next size change.
        isHideTop = hideTop;
    }

    @Override
    public void setHeaderLayout(ViewGroup view) {
        // headerLayoutHeight is not refreshed here; it changes on the next onSizeChanged.
        this.headerLayout = view;
    }

    @Override
    public void setNavigationLayout(ViewGroup view) {
        this.navigationLayout = view;
    }

    @Override
    public void setContentLayout(ViewGroup view) {
        this.contentLayout = view;
    }
}
