/*
 * Horizontal tab strip that follows a paging view. It builds one child view per page item through
 * the subclass's generateView, colors the tab titles, and draws a moving underline beneath the
 * current tab. setPageDataMessages must be called before scrolling, because it fills the page
 * list, the tab count and the children that onPageScrolled and updateMessage read. Scroll
 * callbacks set mTranslationX and invalidate, and dispatchDraw then paints the line at that offset
 * with mPaint, whose color and stroke come from initIndicatorConfig. Tab clicks and double taps go
 * out through the one shared OnNavigationListener.
 */
package com.pelroria.commonlibrary.ui.view.impl.multipagenavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.model.multipage.IndicatorConfigMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicator;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.OnNavigationListener;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractViewPagerIndicator extends LinearLayout implements INavigationIndicator {

    protected final String TAG = this.getClass().getName();

    protected List<PageDataMessage> mPageDataMessages;
    /**
     * Child views in page order, parallel to mPageDataMessages; rebuilt by generateViews.
     */
    protected List<View> views;

    protected int mTabCount;

    /**
     * Width of one tab in pixels and also the underline length, set from the view width divided by
     * mTabCount.
     */
    protected int mTabWidth;

    /**
     * Horizontal offset of the underline, recomputed on every scroll callback.
     */
    protected float mTranslationX;

    protected int COLOR_INDICATOR_COLOR;
    protected int COLOR_TEXT_NORMAL;
    protected int COLOR_TEXT_SELECTED;

    protected Paint mPaint = new Paint();

    protected OnNavigationListener mOnNavigationListener;

    /**
     * Start and end coordinates of the underline after dispatchDraw's translate; with all three at
     * 0 the line runs flat from x 0 to mTabWidth.
     */
    protected float startX = 0, startY = 0, stopY = 0;

    public AbstractViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applies the default colors and a 6-pixel line. The one- and two-argument constructors
        // come through here too.
        initIndicatorConfig(R.color.indicator_bg_color, R.color.indicator_color, R.color.indicator_color_text_normal, R.color.indicator_color_text_selected, 6);
    }

    public AbstractViewPagerIndicator(Context context) {
        this(context, null);
    }

    /**
     * Takes color resource IDs, not color values; a null argument keeps the color already stored,
     * but the stroke width is always applied.
     */
    protected void initIndicatorConfig(Integer indicatorBgColor, Integer indicatorColor, Integer normalTextColor, Integer selectedTextColor, float lineWidth) {
        if (null != indicatorBgColor)
            setBackgroundColor(getResources().getColor(indicatorBgColor));
        //指示线颜色
        if (null != indicatorColor)
            COLOR_INDICATOR_COLOR = getResources().getColor(indicatorColor);
        //未选中标题颜色
        if (null != normalTextColor)
            COLOR_TEXT_NORMAL = getResources().getColor(normalTextColor);
        //选中标题颜色
        if (null != selectedTextColor)
            COLOR_TEXT_SELECTED = getResources().getColor(selectedTextColor);
        //设置指示线的颜色和宽度
        mPaint.setColor(COLOR_INDICATOR_COLOR);
        mPaint.setStrokeWidth(lineWidth);
    }

    @Override
    public INavigationIndicator initIndicatorConfig(IndicatorConfigMessage indicatorConfigMessage) {
        initIndicatorConfig(indicatorConfigMessage.getIndicatorBgColor(), indicatorConfigMessage.getIndicatorColor(), indicatorConfigMessage.getNormalTextColor(), indicatorConfigMessage.getSelectedTextColor(), indicatorConfigMessage.getIndicatorStrokeWidth());
        return this;
    }

    @Override
    public INavigationIndicator setPageDataMessages(List<PageDataMessage> mPageDataMessages) {
        this.mPageDataMessages = mPageDataMessages;
        // The list is kept by reference, so updateMessage later writes into the caller's list.
        this.mTabCount = this.mPageDataMessages.size();
        // Pages set after the first layout get no size change, so the tab width is taken here too.
        this.mTabWidth = this.mTabCount > 0 ? getWidth() / this.mTabCount : 0;
        generateViews();
        return this;
    }

    @Override
    public PageDataMessage getPageDataMessage(int position) {
        if (EmptyUtils.isNotEmpty(this.mPageDataMessages)) {
            // Returns null for a null or empty list; an out-of-range position still throws here.
            return this.mPageDataMessages.get(position);
        }
        return null;
    }

    @Override
    public List<PageDataMessage> getPageDataMessage() {
        return this.mPageDataMessages;
    }

    //滑动
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The per-tab width is integer-divided before the offset is applied: width 900 with 3 tabs
        // gives 300, so position 1 at offset 0.5 puts the line at 450.
        mTranslationX = (getWidth() / mTabCount) * (position + positionOffset);

        invalidate();
        if (EmptyUtils.isNotEmpty(views)) {
            for (int i = 0; i < views.size(); i++) {
                TextView textView = getIndicatorTextView(i);
                if (null != textView) {
                    // Only the tab at the scroll's starting position is highlighted, so mid-swipe
                    // the highlight stays on the left-hand page.
                    if (i == position) {
                        textView.setTextColor(COLOR_TEXT_SELECTED);
                    } else {
                        textView.setTextColor(COLOR_TEXT_NORMAL);
                    }
                }
            }
        }
    }

    @Override
    public INavigationIndicator setOnNavigationListener(OnNavigationListener onNavigationListener) {
        this.mOnNavigationListener = onNavigationListener;
        return this;
    }

    protected abstract TextView getIndicatorTextView(int position);

    /**
     * Detects a double tap on one tab; each tab needs its own instance because count and the tap
     * times are per-listener.
     */
    public class TouchListener implements OnTouchListener {

        private int count = 0;
        private int firClick = 0;
        private int secClick = 0;
        private int position;

        public TouchListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {// 判断是否是DOWN事件
                count++;
                if (count == 1) {
                    // The millisecond clock is truncated to int; only the difference between two
                    // taps is used.
                    firClick = (int) System.currentTimeMillis();// 第一次点击（记录第一次按下的时间）
                } else if (count == 2) {
                    secClick = (int) System.currentTimeMillis();// 第二次点击
                    // A matched pair resets the state; a late second tap starts a new pair of its own.
                    if (secClick - firClick < 1000) {// 判断两次点击的间隔
                        if (mOnNavigationListener != null) {
                            mOnNavigationListener.onNavigationDoubleClick(position);
                        }
                    }
                    // Taps at 100 ms and 500 ms differ by 400, so the listener fires and count
                    // returns to 0; taps at 100 ms and 1600 ms differ by 1500, so count stays 1
                    // with 1600 as the new first tap.
                    count = secClick - firClick < 1000 ? 0 : 1;
                    firClick = secClick;
                    secClick = 0;
                }
            }
            // Returning false leaves the touch unconsumed, so the view's ordinary click handling
            // still runs.
            return false;
        }
    }

    @Override
    public INavigationIndicator updateMessage(int position, PageDataMessage pageDataMessage) {
        // A null list, an out-of-range position or a missing text view ends up in the catch and is
        // only logged; the call still returns this for chaining.
        try {
            this.mPageDataMessages.set(position, pageDataMessage);
            getIndicatorTextView(position).setText(pageDataMessage.getTitle());
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // x/y 坐标以左上角为原点, 指示线画在底部
        super.dispatchDraw(canvas);
        // Drawn after the children so the line sits on top of them; save and restore stop the
        // translation from affecting later drawing.
        if (this.drawIndicator(canvas)) {
            canvas.save();
            canvas.translate(mTranslationX, getHeight() - 2);
            canvas.drawLine(startX, startY, mTabWidth, stopY, mPaint);
            canvas.restore();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            super.onSizeChanged(w, h, oldw, oldh);
            // With no pages yet mTabCount is 0, the division throws, and the catch leaves
            // mTabWidth as it was; setPageDataMessages then computes it.
            mTabWidth = w / mTabCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generateViews() {
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
        int count = this.mPageDataMessages.size();
        // The weight sum equals the page count, so children given weight 1 each take an equal
        // share of the width.
        this.setWeightSum(count);
        this.views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = this.generateView(this.mPageDataMessages.get(i), i);
            this.addView(view);
            this.views.add(view);
        }
    }

    protected abstract View generateView(PageDataMessage pageDataMessage, int position);

    protected View getView(int position) {
        // Returns null both for an empty list and, through the swallowed exception, for an
        // out-of-range position.
        try {
            if (EmptyUtils.isNotEmpty(this.views)) {
                return this.views.get(position);
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Helper for subclasses to forward a tab click from their generated views.
     */
    protected void onNavigationClick(int position) {
        if (null != mOnNavigationListener) {
            mOnNavigationListener.onNavigationClick(position);
        }
    }

    /**
     * Subclasses override and return false to suppress the underline.
     */
    protected boolean drawIndicator(Canvas canvas) {
        return true;
    }
}
