package com.valdador.applibrary.ui.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line text that cycles through a list of titles, each new title sliding up from below. It
 * stays paused until startAutoScroll is called.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private final List<String> textList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private float textSize = 14;
    private int padding = 0;
    private int textColor = Color.BLACK;
    private boolean textSizeInPx = false;
    private long stillTime = 3000;
    private int currentIndex = -1;
    private boolean isPause = true;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPause || textList.isEmpty()) {
                return;
            }
            currentIndex = (currentIndex + 1) % textList.size();
            setText(textList.get(currentIndex));
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setAnimTime(500, 500);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        applyStyle(textView);
        return textView;
    }

    /**
     * Shows text in the hidden child and switches to it (animated). The hidden child is taken from
     * the displayed index itself rather than from getNextView.
     */
    @Override
    public void setText(CharSequence text) {
        TextView next = (TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0);
        next.setText(text);
        showNext();
    }

    /**
     * Sets the text size in pixels, the padding and the colour of the scrolling text.
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        this.textSizeInPx = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                applyStyle((TextView) child);
            }
        }
    }

    private void applyStyle(TextView textView) {
        textView.setTextSize(textSizeInPx ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
    }

    /**
     * How long each title stays before the next one comes in, in milliseconds.
     */
    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    /**
     * @param inDuration  duration of the incoming title's slide, in milliseconds
     * @param outDuration duration of the outgoing title's slide, in milliseconds
     */
    public void setAnimTime(long inDuration, long outDuration) {
        setInAnimation(buildAnimation(1f, 0f, 0f, 1f, inDuration));
        setOutAnimation(buildAnimation(0f, -1f, 1f, 0f, outDuration));
    }

    private Animation buildAnimation(float fromY, float toY, float fromAlpha, float toAlpha, long duration) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(duration);
        return set;
    }

    /**
     * Replaces the titles to cycle through; cycling restarts from the first one.
     */
    public void setTextList(List<String> titles) {
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        currentIndex = -1;
    }

    /**
     * True while the titles are not cycling (before startAutoScroll and after stopAutoScroll).
     */
    public boolean isPause() {
        return isPause;
    }

    public void startAutoScroll() {
        isPause = false;
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, stillTime);
    }

    public void stopAutoScroll() {
        isPause = true;
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll its owner has not stopped goes on after the view was detached (a list cell
        // scrolled out of sight and back).
        if (!isPause) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
