/*
 * Contract for the navigation bar of a multi-page view. The configuration and the page list are
 * set through chained calls, entries are read or replaced by position, and taps go to an
 * OnNavigationListener. The pager's scroll callbacks are passed in so the bar can follow the
 * current page.
 */
package com.pelroria.commonlibrary.ui.view.inter.engine.multipage;

import com.pelroria.commonlibrary.entity.engine.model.multipage.IndicatorConfigMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;

import java.util.List;

/**
 * The navigation bar of a MultiPageModelView: one entry per page. Implementations are
 * ViewGroups built through a public (Context) constructor.
 */
public interface INavigationIndicator {

    INavigationIndicator initIndicatorConfig(IndicatorConfigMessage indicatorConfigMessage);

    INavigationIndicator setPageDataMessages(List<PageDataMessage> pageDataMessages);

    PageDataMessage getPageDataMessage(int position);

    List<PageDataMessage> getPageDataMessage();

    INavigationIndicator updateMessage(int position, PageDataMessage pageDataMessage);

    INavigationIndicator setOnNavigationListener(OnNavigationListener onNavigationListener);

    /**
     * These three methods match ViewPager.OnPageChangeListener, so the host can pass the pager's
     * callbacks straight through.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
