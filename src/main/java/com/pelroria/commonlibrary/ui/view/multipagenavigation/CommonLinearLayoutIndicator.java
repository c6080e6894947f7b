/*
 * Builds a horizontal row of tab views, one for each page record, and marks the clicked tab as
 * selected. setPageDataMessages stores the list and rebuilds every child through generateView, so
 * it has to run before updateMessage or any click. Each tab's view is created by reflection from
 * the class named in its page record, through a constructor that takes only a Context; a record
 * that names no class gets a CommonButtonIndicatorView. A click clears all tabs through resetTabs,
 * selects the clicked one and reports its position to the listener given to
 * setOnNavigationListener.
 */
package com.pelroria.commonlibrary.ui.view.multipagenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.multipage.IndicatorConfigMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicator;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicatorView;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.OnNavigationListener;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class CommonLinearLayoutIndicator extends LinearLayout implements INavigationIndicator {
    /**
     * Uses the runtime class name, so log lines name the concrete subclass.
     */
    private final String TAG = getClass().getName();

    private OnNavigationListener mOnNavigationListener;
    private List<PageDataMessage> mPageDataMessages;
    /**
     * Tab views in page order, with null wherever a page's view could not be built, so index i
     * lines up with page i.
     */
    private List<INavigationIndicatorView> mViews;
    private int mTabCount;

    public CommonLinearLayoutIndicator(Context context) {
        this(context, null);
    }

    public CommonLinearLayoutIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public INavigationIndicator setPageDataMessages(List<PageDataMessage> pageDataMessages) {
        // A null list fails on the size call below with a NullPointerException, before any view is
        // rebuilt.
        mPageDataMessages = pageDataMessages;
        mTabCount = mPageDataMessages.size();
        generateView();
        return this;
    }

    @Override
    public PageDataMessage getPageDataMessage(int position) {
        // Returns null unless EmptyUtils reports the list as non-empty; a position outside a
        // non-empty list still throws from List.get.
        if(EmptyUtils.isNotEmpty(mPageDataMessages)) {
            return mPageDataMessages.get(position);
        }
        return null;
    }

    @Override
    public List<PageDataMessage> getPageDataMessage() {
        return mPageDataMessages;
    }

    @Override
    public INavigationIndicator updateMessage(int position, PageDataMessage pageDataMessage) {
        // Any failure here is only logged. That covers a bad position, a list that rejects set, or
        // a null view entry left by a failed build. The record may already be replaced even though
        // its tab view was not updated.
        try {
            mPageDataMessages.set(position, pageDataMessage);
            mViews.get(position).setPageDataMessage(pageDataMessage);
        }catch (Exception e){
            LogUtils.e(TAG, e.getMessage());
        }
        return this;
    }

    @Override
    public INavigationIndicator setOnNavigationListener(OnNavigationListener onNavigationListener) {
        mOnNavigationListener = onNavigationListener;
        return this;
    }

    private void generateView(){
        // Clears tabs left by an earlier call, so calling setPageDataMessages again does not stack
        // a second row.
        if (getChildCount() > 0) removeAllViews();
        int cnt = mPageDataMessages.size();
        // The weight sum equals the page count, so with 4 pages a child of weight 1 takes a
        // quarter of the row.
        setWeightSum(cnt);
        mViews = new ArrayList<>();
        for (int i = 0; i < cnt; i++) {
            // If a page's view cannot be built, that page gets no tab after its stack trace is
            // printed, and the loop goes on. Its null entry keeps mViews on page positions.
            try {
                PageDataMessage message = mPageDataMessages.get(i);

                Constructor constructor = null;
                // A public (Context) constructor is required. Without one, getConstructor throws
                // and the catch below skips this page.
                if(message.getIndicatorViewClass() != null){
                    constructor = message.getIndicatorViewClass().getConstructor(Context.class);
                }

                // The cast throws ClassCastException when the class is not an
                // INavigationIndicatorView, and so does the View cast at addView when it is not a
                // View; both land in the catch.
                INavigationIndicatorView pageIndicatorView = constructor != null ? (INavigationIndicatorView) constructor.newInstance(getContext()) : new CommonButtonIndicatorView(getContext());
                pageIndicatorView.setPageDataMessage(message);
                // Copied into a final local so each listener reports its own page index.
                final int position = i;
                pageIndicatorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetTabs();
                        pageIndicatorView.setSelected(true);
                        if (mOnNavigationListener != null) {
                            mOnNavigationListener.onNavigationClick(position);
                        }
                    }
                });
                // The first page starts selected. If its build fails, no tab is selected until the
                // first click.
                if(i == 0) {
                    pageIndicatorView.setSelected(true);
                }
                addView((View) pageIndicatorView);
                mViews.add(pageIndicatorView);
            } catch (Exception e) {
                e.printStackTrace();
                mViews.add(null);
            }
        }
    }

    /**
     * Deselects every built tab and skips null entries. It runs before the clicked tab selects
     * itself, so only that tab ends up selected.
     */
    private void resetTabs() {
        try {
            for (int i = 0; i < mViews.size(); i++) {
                if (mViews.get(i) != null) mViews.get(i).setSelected(false);
            }
        }catch (Exception e){}
    }

    @Override
    public INavigationIndicator initIndicatorConfig(IndicatorConfigMessage configMessage) {
        return this;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
