/*
 * Opens the my-courses list the way the user page does and waits until the mock server's bought
 * courses fill it. It then sends the PAY_COURSE_SUCCESS broadcast and waits until the first entry
 * is a new object, which shows the list reloaded. Last, it taps the row and opens the course
 * detail to check that a bought course keeps its buy bar hidden.
 */
package com.valdador.modulecourse;

import android.content.Intent;
import android.view.View;

import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.valdador.yikao.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The signed-in user's bought courses, reloaded after a purchase; a tap opens the bought course. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.signIn();
    }

    @Test
    public void myCoursesListTheBoughtCourseAndReloadAfterAPurchase() {
        // As the User tab's "my courses" entry opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListModelActivity.class)
                .putExtra("TITLENAMEMODEL", "我的课程").putExtra("FILENAMEMODEL", R.raw.my_course);
        ListModelActivity mine = AppTestSupport.<ListModelActivity>launch(intent).get();
        ListModelBaseView list = mine.getCommonModelView();
        // The list's data is held by reference so the waits below see it refill in place.
        final List<?> courses = list.getDatas();
        AppTestSupport.waitUntil(() -> !courses.isEmpty());
        // ids, shared from CourseContentTest, renders the row ids; the signed-in user owns only
        // course 101.
        assertEquals("[101]", CourseContentTest.ids(list).toString());

        final Object before = courses.get(0);
        BroadCastUtils.getInstance(RuntimeEnvironment.getApplication()).sendBroadCast("PAY_COURSE_SUCCESS");
        // Identity, not equality, shows a reload: the same row rebuilt from the server's answer is
        // a different object.
        AppTestSupport.waitUntil(() -> !courses.isEmpty() && courses.get(0) != before);

        Intent detail = CourseContentTest.tapRow(list, 0);
        assertEquals(101, detail.getIntExtra("courseId", 0));
        // The bought course's detail shows no buy button.
        final MultiPageModelActivity opened = AppTestSupport.<MultiPageModelActivity>launch(detail).get();
        AppTestSupport.waitUntil(() -> opened.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        // INVISIBLE, not GONE, is asserted, so the bar still keeps its space in the layout.
        assertEquals(View.INVISIBLE, opened.findViewById(R.id.buy_course_layout).getVisibility());
    }
}
