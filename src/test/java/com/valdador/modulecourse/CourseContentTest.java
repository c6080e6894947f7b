/*
 * Checks course lists, each read as CourseInfo ids. The first test opens the main screen's course
 * tab, waits for its pager to build three category pages, and switches tabs to check each page's
 * list. The second opens the small-course list the way the home tag does. Both check the detail
 * intent a row tap starts through tapRow.
 */
package com.valdador.modulecourse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.fragment.MultiPageModelFragment;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.valdador.modulecourse.entity.CourseInfo;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The course tab's pages per top category, and the small-course list; a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseContentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.signIn();
    }

    /**
     * Keeps list order and casts every item to CourseInfo, so a list holding another type throws
     * ClassCastException.
     */
    static List<Integer> ids(ListModelBaseView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object course : list.getDatas()) {
            ids.add(((CourseInfo) course).getId());
        }
        return ids;
    }

    /** Taps the list's row at position (header rows counted) and returns what the app started. */
    static Intent tapRow(ListModelBaseView list, int position) {
        while (AppTestSupport.nextStarted() != null) {
            // drop what was started before
        }
        ListView listView = list.getMainView();
        // Header rows are added to the position, and the click is made with no view and id 0; the
        // handler must go by position alone.
        listView.performItemClick(null, position + listView.getHeaderViewsCount(), 0);
        return AppTestSupport.nextStarted();
    }

    @Test
    public void courseTabHasOnePagePerCategoryEachListingItsCourses() {
        // Built with an empty Intent, so the main screen gets no extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.id_home_tab_course).performClick();
        MultiPageModelView pages = null;
        // If several course-page fragments exist the last one is used; with none, pages stays null
        // and the wait below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultiPageModelFragment) {
                pages = ((MultiPageModelFragment) f).getCommonModelView();
            }
        }
        final MultiPageModelView view = pages;
        // Pages are built once categories load; three categories give an array of three page
        // views.
        AppTestSupport.waitUntil(() -> view.getDynamicPageViews() != null && view.getDynamicPageViews().length == 3);
        ViewGroup tabs = (ViewGroup) view.getNavigationIndicator();
        assertEquals("执业药师", ((TextView) tabs.getChildAt(1)).getText().toString());

        final ListModelBaseView first = view.getDynamicPageViews()[0].findViewById(R.id.id_course_list_view);
        AppTestSupport.waitUntil(() -> first.getDatas().size() > 0);
        // The first category's courses are expected in server order.
        assertEquals("[101, 102, 103, 104, 105, 106, 107]", ids(first).toString());

        // Tapping the second tab must move the pager to item 1 before that page's list is read.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) view.getContentViewGroup()).getCurrentItem());
        final ListModelBaseView second = view.getDynamicPageViews()[1].findViewById(R.id.id_course_list_view);
        AppTestSupport.waitUntil(() -> second.getDatas().size() > 0);
        assertEquals("[108, 109, 110]", ids(second).toString());

        // Row 2 of the second page is its third course, 110, sent as courseId to the detail
        // screen.
        Intent detail = tapRow(second, 2);
        assertEquals(MultiPageModelActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(R.raw.course_detail_content, detail.getIntExtra("FILENAMEMODEL", 0));
        assertEquals(110, detail.getIntExtra("courseId", 0));
    }

    @Test
    public void smallCoursesListTheShortCourses() {
        // As the home tag "适宜技术" opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListModelActivity.class)
                .putExtra("TITLENAMEMODEL", "中医适宜技术").putExtra("FILENAMEMODEL", R.raw.small_course);
        ListModelActivity activity = AppTestSupport.<ListModelActivity>launch(intent).get();
        final ListModelBaseView list = activity.getCommonModelView();
        AppTestSupport.waitUntil(() -> list.getDatas().size() > 0);
        assertEquals("[201, 202, 203]", ids(list).toString());
        // Row 2 is the third small course, so the detail gets courseId 203.
        assertEquals(203, tapRow(list, 2).getIntExtra("courseId", 0));
    }
}
