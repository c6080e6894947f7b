package com.pelroria.commonlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.view.pullrefresh.base.PullToRefreshLayout;
import com.valdador.yikao.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The engine's host screens on the test model files of src/test/res/raw, fed by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineScreensTest {

    private static <T extends Activity> View open(Class<T> screen, String rawName, String reqParam) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("FILERAWNAMEMODEL", rawName);
        if (reqParam != null) {
            intent.putExtra("REQPARAM", reqParam);
        }
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }

    private static String title(View root) {
        return ((TextView) root.findViewById(R.id.center_text)).getText().toString();
    }

    private static String text(View root, String tag) {
        return ((TextView) root.findViewWithTag(tag)).getText().toString();
    }

    /** The list of the first pull-to-refresh layout under root. */
    private static ListView list(View root) {
        return ((PullToRefreshLayout) root.findViewById(R.id.id_pulltorefreshlayout)).getMainView();
    }

    /** Scrolls to the end and drags the list up, as a user asks for the next page. */
    private static void pullUp(View root) {
        ListView listView = list(root);
        listView.setSelection(listView.getCount() - 1);
        AppTestSupport.advance(100);
        View layout = root.findViewById(R.id.id_pulltorefreshlayout);
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y - 600, 0));
    }

    @Test
    public void modelScreenShowsTitleAndFillsFieldsFromItsRequest() throws Exception {
        AppTestSupport.server();
        View root = open(ModelActivity.class, "t_engine_model", null);
        assertEquals("课程信息", title(root));
        AppTestSupport.waitUntil(() -> text(root, "course_name").length() > 0);
        assertEquals("中医执业医师·基础精讲班", text(root, "course_name"));
    }

    @Test
    public void listScreenFillsRowsAndLoadsTheNextPage() throws Exception {
        AppTestSupport.server();
        View root = open(ListModelActivity.class, "t_engine_list", null);
        assertEquals("公告列表", title(root));
        AppTestSupport.waitUntil(() -> list(root).getCount() == 10);
        assertEquals("医师资格考试报名时间公布", text(list(root), "title"));
        pullUp(root);
        AppTestSupport.waitUntil(() -> list(root).getCount() == 12);
    }

    @Test
    public void emptyAnswerShowsTheNoDataState() throws Exception {
        AppTestSupport.server();
        View root = open(ListModelActivity.class, "t_engine_list", "{\"page\":9}");
        TextView message = (TextView) root.findViewById(R.id.id_reload_message);
        AppTestSupport.waitUntil(() -> "暂无公告".contentEquals(message.getText()));
        assertEquals(View.VISIBLE, ((View) message.getParent()).getVisibility());
        assertEquals(0, list(root).getCount());
    }

    @Test
    public void multiPageScreenShowsItsPagesAndSwitchesThem() throws Exception {
        AppTestSupport.server();
        View root = open(MultiPageModelActivity.class, "t_engine_pages", null);
        assertEquals("分页", title(root));
        ViewPager pager = (ViewPager) root.findViewById(R.id.id_multipagemodel_content_layout);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(0);
        assertEquals("课程", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("公告", ((TextView) tabs.getChildAt(1)).getText().toString());
        AppTestSupport.waitUntil(() -> text(pager, "course_name").length() > 0);

        tabs.getChildAt(1).performClick();
        AppTestSupport.advance(500);
        assertEquals(1, pager.getCurrentItem());
        AppTestSupport.waitUntil(() -> list(pager).getCount() == 10);
    }
}
