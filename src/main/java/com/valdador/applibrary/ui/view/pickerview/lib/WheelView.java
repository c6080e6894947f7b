/*
 * Draws a vertical picker wheel and turns touch into a scroll position, then snaps that position
 * to a whole item and reports it. Touch goes through a GestureDetector. A drag moves scrollPos
 * directly, a fling hands it to an OverScroller, and computeScroll copies the scroller's position
 * back on each frame. When a gesture ends without a fling, or the scroller finishes, settle either
 * starts a short snap scroll or, once aligned, tells the listener. These paths share the animating
 * flag, so the listener hears only after motion has stopped.
 */
package com.valdador.applibrary.ui.view.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.valdador.applibrary.adapter.wheel.WheelAdapter;
import com.valdador.applibrary.ui.view.pickerview.IPickerViewData;

/**
 * A vertical wheel of text items: drag or fling it, and it settles with one item in the middle
 * band, which is the current item. Items come from a WheelAdapter.
 */
public class WheelView extends View {

    /**
     * Told the index of the item the wheel settled on.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Rows the view is measured to show; onDraw also draws one extra row past each edge.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height in pixels, 2.4 times the text size and then truncated; e.g. 34 px text gives 81.
     */
    private final int itemHeight;

    /**
     * Scroll position in pixels: item i is centred when scrollPos == i * itemHeight.
     */
    private float scrollPos;
    /**
     * True while the scroller runs a fling or snap started here; onTouchEvent and computeScroll
     * read it to decide whether to settle.
     */
    private boolean animating;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#A8A8A8"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(textSize);
        centerTextPaint.setColor(Color.parseColor("#2A2A2A"));
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2.4f);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any fling or snap under the finger; returning true below is what makes the
                // detector deliver the later scroll and fling callbacks.
                scroller.forceFinished(true);
                animating = false;
                // Keeps an enclosing scroll container from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises scrollPos and
                // brings later items toward the centre.
                scrollPos = clamp(scrollPos + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // On a cyclic wheel the bounds are half the int range in each direction, which a
                // fling does not reach in practice.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : maxScroll();
                // Velocity is negated because an upward fling has a negative velocityY but must
                // raise scrollPos, as an upward drag does.
                scroller.fling(0, (int) scrollPos, 0, (int) -velocityY, 0, 0, min, max);
                animating = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        animating = false;
        scrollPos = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        animating = false;
        int count = getCount();
        if (count == 0) {
            scrollPos = 0;
        } else {
            // The index is clamped to 0..count-1 even on a cyclic wheel.
            scrollPos = Math.max(0, Math.min(index, count - 1)) * itemHeight;
        }
        invalidate();
    }

    /**
     * Index of the centred item; 0 for an empty wheel.
     */
    public int getCurrentItem() {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row. Cyclic positions can be negative or past the end: with count
        // 5 and scrollPos -2*itemHeight the index is -2, which the modulo maps to 3.
        int index = Math.round(scrollPos / itemHeight);
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private int getCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    private int maxScroll() {
        // An empty wheel gives 0, so clamp pins it to position 0.
        return Math.max(0, getCount() - 1) * itemHeight;
    }

    private float clamp(float pos) {
        // A cyclic wheel is left unbounded only when it has items; an empty one stays pinned at 0
        // like a plain wheel.
        if (cyclic && getCount() > 0) {
            return pos;
        }
        return Math.max(0, Math.min(pos, maxScroll()));
    }

    private String getLabel(int index) {
        Object item = adapter.getItem(index);
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            String text = ((IPickerViewData) item).getPickerViewText();
            return text != null ? text : "";
        }
        return item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly VISIBLE_ITEMS rows plus padding; resolveSize lets an exact or smaller
        // parent height win.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        // The two lines mark the centre band and are drawn even for an empty wheel.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Starts one row above the top visible row and ends one below the bottom, so rows sliding
        // in at the edges are drawn; e.g. itemHeight 81 and scrollPos 81 give k from -2 to 5.
        int first = (int) Math.floor(scrollPos / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = first + VISIBLE_ITEMS + 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this offset places the glyphs' vertical middle, not the baseline,
        // on the row centre.
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;
        for (int k = first; k <= last; k++) {
            int index = k;
            if (cyclic) {
                // Wraps k into 0..count-1 so that rows above the first show items from the end; a
                // plain wheel skips rows outside the list.
                index = ((k % count) + count) % count;
            } else if (k < 0 || k >= count) {
                continue;
            }
            float itemCenter = centerY + k * itemHeight - scrollPos;
            // Only the row within half a row of the centre uses the centre paint.
            boolean centred = Math.abs(itemCenter - centerY) < itemHeight / 2f;
            canvas.drawText(getLabel(index), centerX, itemCenter + baselineOffset, centred ? centerTextPaint : textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a fling on this event has already set animating before the
        // check below.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release with no fling starts the snap here; after a fling, computeScroll settles once
        // the scroller stops.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !animating) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame, scrollPos takes the scroller's integer position, kept in range for a
            // plain wheel.
            scrollPos = clamp(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (animating) {
            animating = false;
            settle();
        }
    }

    /**
     * Snaps to the nearest item, or reports the current item when already there.
     */
    private void settle() {
        // Nearest row boundary; e.g. itemHeight 81 and scrollPos 100 give target 81 and delta -19,
        // which is animated over 200 ms.
        float target = Math.round(scrollPos / itemHeight) * (float) itemHeight;
        // Truncation treats an offset under one pixel as aligned: 81.4 gives delta 0 and jumps
        // straight to 81.
        int delta = (int) (target - scrollPos);
        if (delta != 0) {
            scroller.startScroll(0, (int) scrollPos, 0, delta, 200);
            animating = true;
            postInvalidateOnAnimation();
            return;
        }
        scrollPos = target;
        invalidate();
        // Reached only once aligned, so the listener hears after motion has stopped; an empty
        // wheel reports nothing.
        if (onItemSelectedListener != null && getCount() > 0) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }
}
