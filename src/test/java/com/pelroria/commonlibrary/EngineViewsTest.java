/*
 * Builds engine views directly, mostly from the application context and some hosted in a bare
 * Robolectric activity, and drives them with synthetic touch events. It checks tab colours and
 * widths, which pages receive tabs, double-tap reports, title bar texts, the letter bar's dialog
 * and the sticky layout's scroll limit. The last test opens MultiPageModelActivity with raw model
 * files and waits for its pages to arrive. Shared helpers build page messages, host content and
 * replay touches and drags with fixed timings.
 */
package com.pelroria.commonlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.view.CommonTitleBarView;
import com.pelroria.commonlibrary.ui.view.impl.multipagenavigation.AbstractViewPagerIndicator;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.OnNavigationListener;
import com.pelroria.commonlibrary.ui.view.multipagenavigation.CommonLinearLayoutIndicator;
import com.pelroria.commonlibrary.ui.view.multipagenavigation.CommonViewPagerIndicator;
import com.pelroria.commonlibrary.ui.view.navigationview.CommonNavigationView;
import com.pelroria.commonlibrary.ui.view.navigationview.CommonStickyNavLayout;
import com.valdador.yikao.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The engine's views on their own: the tab strips, the title bar, the letter bar and the sticky layout, and a
 * multi-page screen whose pages come from its request.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineViewsTest {

    /** A tab strip built as a layout file builds it, through the two-argument constructor. */
    static class Tabs extends AbstractViewPagerIndicator {
        Tabs(Context context) {
            // A null AttributeSet takes the same path as inflation from a layout file with no
            // attributes set.
            super(context, null);
        }

        @Override
        protected View generateView(PageDataMessage pageDataMessage, int position) {
            TextView textView = new TextView(getContext());
            // Width 0 with weight 1 splits the strip evenly, so two tabs each take half of its
            // width.
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            textView.setText(pageDataMessage.getTitle());
            return textView;
        }

        @Override
        protected TextView getIndicatorTextView(int position) {
            // The cast holds because generateView always makes a TextView.
            return (TextView) getView(position);
        }

        int tabWidth() {
            // mTabWidth is protected in the base class. This accessor exposes it to the test in
            // the same package.
            return mTabWidth;
        }
    }

    private static List<PageDataMessage> pages(String... titles) {
        List<PageDataMessage> pages = new ArrayList<>();
        for (String title : titles) {
            PageDataMessage page = new PageDataMessage();
            page.setTitle(title);
            pages.add(page);
        }
        return pages;
    }

    private static Activity screen(View content) {
        // The bare Activity has no layout of its own, and the 100 ms advance lets the new content
        // be measured and laid out before widths are read.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(content);
        AppTestSupport.advance(100);
        return activity;
    }

    private static void touch(View view, int action, float y) {
        // DOWN and any later event share a single timestamp, so each call is a lone touch at x =
        // 10.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    /** A drag from y0 to y1 in ten moves. */
    private static void drag(View view, int y0, int y1) {
        // Each move is at y0 + (y1 - y0) * i / 10 in integer arithmetic. From 300 to 50 that is
        // 275, 250 and so on down to 50, at 20 ms per step. UP comes at 700 ms, and the 1000 ms
        // advance lets any scroll that follows settle.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, y1, 0));
        AppTestSupport.advance(1000);
    }

    @Test
    public void tabStripsColourTheirTabsSizeTheirLineAndReportDoubleTaps() throws Exception {
        Tabs tabs = new Tabs(RuntimeEnvironment.getApplication());
        screen(tabs);
        tabs.setPageDataMessages(pages("甲", "乙"));
        // An offset of 0 on page 0 marks the first tab as current, so its text takes the selected
        // colour.
        tabs.onPageScrolled(0, 0, 0);
        int selected = tabs.getResources().getColor(R.color.indicator_color_text_selected);
        assertEquals(selected, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        // With two pages the line width is half the strip, matching the equal weights in
        // generateView.
        assertEquals(tabs.getWidth() / 2, tabs.tabWidth());

        CommonViewPagerIndicator strip = new CommonViewPagerIndicator(RuntimeEnvironment.getApplication());
        strip.setPageDataMessages(pages("甲", "乙"));
        final List<Integer> doubles = new ArrayList<>();
        strip.setOnNavigationListener(new OnNavigationListener() {
            @Override
            public void onNavigationClick(int position) {
            }

            @Override
            public void onNavigationDoubleClick(int position) {
                doubles.add(position);
            }
        });
        View tab = strip.getChildAt(1);
        // The first DOWN and the later pair are more than 1.1 s apart, so only the last two, close
        // together, count. One double tap is reported, at position 1.
        touch(tab, MotionEvent.ACTION_DOWN, 5);
        Thread.sleep(1100); // the tab reads the wall clock
        touch(tab, MotionEvent.ACTION_DOWN, 5);
        touch(tab, MotionEvent.ACTION_DOWN, 5);
        assertEquals(Arrays.asList(1), doubles);

        // The first page's view class has no Context-only constructor, so it gets no tab.
        CommonLinearLayoutIndicator buttons = new CommonLinearLayoutIndicator(RuntimeEnvironment.getApplication());
        List<PageDataMessage> three = pages("甲", "乙", "丙");
        three.get(0).setIndicatorViewClass(Tabs.class);
        buttons.setPageDataMessages(three);
        // The first page gets no tab, so 乙 is child 0 and 丙 is child 1. Page index 2 is therefore
        // child 1, and updating it with 丁 replaces 丙.
        buttons.updateMessage(2, pages("丁").get(0));
        assertEquals("乙", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("丁", ((TextView) buttons.getChildAt(1)).getText().toString());
    }

    @Test
    public void titleBarKeepsItsSideTextsApartAndHidesTheTitleByStyle() {
        CommonTitleBarView bar = new CommonTitleBarView(RuntimeEnvironment.getApplication());
        bar.setLeftText("取消");
        bar.setRightText("保存");
        // Both sides use the same text id, so each text is looked up inside its own side layout. A
        // lookup on the whole bar would find only the first.
        assertEquals("取消", ((TextView) bar.getLeftLayout().findViewById(R.id.id_model_titlebar_text)).getText().toString());
        assertEquals("保存", ((TextView) bar.getRightLayout().findViewById(R.id.id_model_titlebar_text)).getText().toString());

        bar.init(CommonTitleBarView.TopBarStyle.displayCenter, "标题");
        // The displayCenter style leaves the center text GONE, even though a title is passed.
        assertEquals(View.GONE, bar.getCenterText().getVisibility());
    }

    @Test
    public void cancelledGestureEndsTheLetterBarAndStickyLayoutKeepsPlainPagerPages() {
        CommonNavigationView letters = new CommonNavigationView(RuntimeEnvironment.getApplication());
        letters.setCharArray(new String[]{"A", "B", "C"});
        TextView dialog = new TextView(RuntimeEnvironment.getApplication());
        letters.setDialogView(dialog);
        screen(letters);
        // DOWN at y = 5 shows the dialog. CANCEL, like a finger leaving, hides it as INVISIBLE,
        // not GONE.
        touch(letters, MotionEvent.ACTION_DOWN, 5);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        touch(letters, MotionEvent.ACTION_CANCEL, 5);
        assertEquals(View.INVISIBLE, dialog.getVisibility());

        // A pager with a plain adapter, which builds a scrollable page each time it is asked.
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ScrollView carrying id_model_base_scroll, with a 2000 px tall
                // child so it has room to scroll.
                ScrollView page = new ScrollView(container.getContext());
                page.setId(R.id.id_model_base_scroll);
                page.addView(new TextView(container.getContext()), 100, 2000);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The header, navigation and content are each added as children and also registered by
        // role. The header is 200 px and the navigation 40 px.
        CommonStickyNavLayout sticky = new CommonStickyNavLayout(context);
        LinearLayout header = new LinearLayout(context);
        sticky.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, 200);
        sticky.setHeaderLayout(header);
        LinearLayout navigation = new LinearLayout(context);
        sticky.addView(navigation, ViewGroup.LayoutParams.MATCH_PARENT, 40);
        sticky.setNavigationLayout(navigation);
        sticky.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sticky.setContentLayout(pager);
        screen(sticky);
        // The child count before the drag is kept to show that the drag neither adds nor drops
        // pager pages.
        int pageViews = pager.getChildCount();

        drag(sticky, 300, 50);
        assertEquals(pageViews, pager.getChildCount());
        // The 250 px drag scrolls the layout only by the header's 200 px.
        assertEquals(200, sticky.getScrollY());
    }

    @Test
    public void pagesFromTheRequestAreKeptOffscreenAndAStickyScreenWithoutPagesScrolls() throws Exception {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPageModelActivity.class);
        intent.putExtra("FILERAWNAMEMODEL", "course_content");
        View root = Robolectric.buildActivity(MultiPageModelActivity.class, intent).setup().get().getWindow().getDecorView();
        final ViewPager pager = root.findViewById(R.id.id_multipagemodel_content_layout);
        // The adapter is set only once the request answers, so both its presence and its three
        // pages are awaited. The offscreen limit then equals the page count.
        AppTestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(3, pager.getOffscreenPageLimit());

        // A sticky screen whose request brought no pages still takes a drag on its header.
        intent.putExtra("FILERAWNAMEMODEL", "t_views_sticky_pages");
        root = Robolectric.buildActivity(MultiPageModelActivity.class, intent).setup().get().getWindow().getDecorView();
        final TextView message = root.findViewById(R.id.id_reload_message);
        AppTestSupport.waitUntil(() -> "暂无页面".contentEquals(message.getText()));
        CommonStickyNavLayout sticky = EngineFeaturesTest.find(root, CommonStickyNavLayout.class).get(0);
        drag(sticky, 300, 50);
        // Child 0's height is the header's, so the drag scrolls the layout just past its header
        // even though the screen has no pages.
        assertEquals(sticky.getChildAt(0).getHeight(), sticky.getScrollY());
    }
}
