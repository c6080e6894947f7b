/*
 * Opens the engine's three host activities under Robolectric and checks what each decor view shows
 * once its requests answer. Each screen is started from an intent that names a raw model file and
 * can carry a request parameter. Most tests call AppTestSupport.server() before opening a screen,
 * then poll with AppTestSupport.waitUntil, because fields and rows fill in only after the request
 * answers. One test installs a list extend in the CommonConfig singleton and removes it in a
 * finally block, so later tests do not see it. The last test drives CommonNavigationAdapter
 * directly, with no screen.
 */
package com.pelroria.commonlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroria.commonlibrary.adapter.navigation.CommonNavigationAdapter;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.config.inter.IListModelViewConfig;
import com.pelroria.commonlibrary.entity.engine.event.config.BroadCastMessage;
import com.pelroria.commonlibrary.inter.navigation.INavigationMsg;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.INavigationView;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IHeaderFooter;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.ui.view.loadview.LoadDialog;
import com.pelroria.commonlibrary.ui.view.pullrefresh.base.PullToRefreshLayout;
import com.pelroria.commonlibrary.ui.view.reload.CommonReloadView;
import com.valdador.yikao.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelroria.commonlibrary.EngineFeaturesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The engine's host screens on the test model files of src/test/res/raw, fed by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineScreensTest {

    /**
     * The model file name goes under "FILERAWNAMEMODEL". "REQPARAM" is added only when reqParam is
     * non-null, so passing null leaves the extra absent rather than null. setup() runs the
     * activity through create, start and resume. The decor view is returned so lookups reach the
     * title bar as well as the content.
     */
    private static <T extends Activity> View open(Class<T> screen, String rawName, String reqParam) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("FILERAWNAMEMODEL", rawName);
        if (reqParam != null) {
            intent.putExtra("REQPARAM", reqParam);
        }
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }

    private static String title(View root) {
        // A cast of a missing view gives null, so a layout without center_text fails here with a
        // NullPointerException from getText().
        return ((TextView) root.findViewById(R.id.center_text)).getText().toString();
    }

    private static String text(View root, String tag) {
        // findViewWithTag returns the first tagged view in depth-first child order, so on a list
        // it reads the first row, as the list test does for "title".
        return ((TextView) root.findViewWithTag(tag)).getText().toString();
    }

    /** The list of the first pull-to-refresh layout under root. */
    private static ListView list(View root) {
        // findViewById also takes the first match in depth-first order, so on a multi-page screen
        // this reaches the first pull-to-refresh layout among the pager's children.
        return ((PullToRefreshLayout) root.findViewById(R.id.id_pulltorefreshlayout)).getMainView();
    }

    /** Scrolls to the end and drags the list up, as a user asks for the next page. */
    private static void pullUp(View root) {
        ListView listView = list(root);
        // getCount() - 1 is the last row, so the list sits at its bottom before the drag. The 100
        // ms advance lets that selection apply before any touch arrives.
        listView.setSelection(listView.getCount() - 1);
        AppTestSupport.advance(100);
        View layout = root.findViewById(R.id.id_pulltorefreshlayout);
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the layout's bottom edge and climbs 60 px per move, ten
        // moves at 10 ms apart, then lifts at 200 ms, 600 px higher. For a height of 800, DOWN is
        // at 790, the last MOVE at 190 and UP at 190.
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
        // The title comes from the model file, so it is checked without waiting, while course_name
        // is filled from the request and needs the wait.
        assertEquals("课程信息", title(root));
        AppTestSupport.waitUntil(() -> text(root, "course_name").length() > 0);
        assertEquals("中医执业医师·基础精讲班", text(root, "course_name"));
    }

    @Test
    public void listScreenFillsRowsAndLoadsTheNextPage() throws Exception {
        AppTestSupport.server();
        View root = open(ListModelActivity.class, "t_engine_list", null);
        assertEquals("公告列表", title(root));
        // The first page arrives with 10 rows. After the pull-up the count becomes 12, so the
        // second page appends its 2 rows to the first 10 and does not replace them.
        AppTestSupport.waitUntil(() -> list(root).getCount() == 10);
        assertEquals("医师资格考试报名时间公布", text(list(root), "title"));
        pullUp(root);
        AppTestSupport.waitUntil(() -> list(root).getCount() == 12);
    }

    @Test
    public void emptyAnswerShowsTheNoDataState() throws Exception {
        AppTestSupport.server();
        // The JSON in REQPARAM asks for page 9, for which the answer is empty. The reload message
        // then shows the model's no-data text, the message's parent container becomes visible, and
        // the list stays at zero rows.
        View root = open(ListModelActivity.class, "t_engine_list", "{\"page\":9}");
        TextView message = root.findViewById(R.id.id_reload_message);
        AppTestSupport.waitUntil(() -> "暂无公告".contentEquals(message.getText()));
        assertEquals(View.VISIBLE, ((View) message.getParent()).getVisibility());
        assertEquals(0, list(root).getCount());
    }

    @Test
    public void multiPageScreenShowsItsPagesAndSwitchesThem() throws Exception {
        AppTestSupport.server();
        View root = open(MultiPageModelActivity.class, "t_engine_pages", null);
        assertEquals("分页", title(root));
        ViewPager pager = root.findViewById(R.id.id_multipagemodel_content_layout);
        assertEquals(2, pager.getAdapter().getCount());
        // The tab strip is taken as the first child of the pager's parent, so this relies on the
        // layout placing the tabs before the pager.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(0);
        assertEquals("课程", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("公告", ((TextView) tabs.getChildAt(1)).getText().toString());
        AppTestSupport.waitUntil(() -> text(pager, "course_name").length() > 0);

        // Clicking the second tab and advancing 500 ms lets the pager settle on item 1. Only then
        // does the list page's own request fill its 10 rows.
        tabs.getChildAt(1).performClick();
        AppTestSupport.advance(500);
        assertEquals(1, pager.getCurrentItem());
        AppTestSupport.waitUntil(() -> list(pager).getCount() == 10);
    }

    @Test
    public void listExtendComponentsStandUnderAGlobalExtendThatGivesNone() throws Exception {
        AppTestSupport.server();
        // CommonConfig is a shared singleton. The extend set here would stay for every later test,
        // so the finally block resets it to null even when an assertion fails.
        CommonConfig config = CommonConfig.getInstance();
        List<Object> made = new ArrayList<>();
        // Only the status view and the load dialog are made, and each is recorded in `made` in
        // call order. The assertions at index 0 and 1 therefore also need initStatusView to run
        // before initLoadDialog. The null returns check that the list view still takes the two
        // objects it is given.
        config.setListModelViewExtend(new IListModelViewConfig() {
            public IReloadView initStatusView(Context context) {
                made.add(new CommonReloadView(context));
                return (IReloadView) made.get(made.size() - 1);
            }

            public ITitleBarView initTitleBarView(Context context, ITitleBarView bar, String title, String right, String left) {
                return null;
            }

            public ILoadDialog initLoadDialog(Context context) {
                made.add(new LoadDialog(context));
                return (ILoadDialog) made.get(made.size() - 1);
            }

            public INavigationView initNavigationView(Context context) {
                return null;
            }

            public TextView initNavigationDialogView(Context context) {
                return null;
            }

            public IHeaderFooter initPullToRefreshHeaderView(Context context) {
                return null;
            }

            public IHeaderFooter initPullToRefreshFooterView(Context context) {
                return null;
            }
        });
        try {
            ListModelBaseView list = find(open(ListModelActivity.class, "t_engine_list", null), ListModelBaseView.class).get(0);
            assertSame(made.get(0), list.getReloadView());
            assertSame(made.get(1), list.getLoadDialog());
        } finally {
            config.setListModelViewExtend(null);
        }
    }

    @Test
    public void modelScreenWithoutExtendShowsNoDataTextAndDropsItsReceiverOnDestroy() throws Exception {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelActivity.class);
        intent.putExtra("FILERAWNAMEMODEL", "t_engine_receiver");
        // The controller is kept, not just the activity, so that destroy() can be driven later in
        // the test.
        ActivityController<ModelActivity> screen = Robolectric.buildActivity(ModelActivity.class, intent).setup();
        ModelBaseView view = find(screen.get().getWindow().getDecorView(), ModelBaseView.class).get(0);
        // an empty answer whose envelope has no message shows the model's no-data text
        TextView message = view.findViewById(R.id.id_reload_message);
        // The wait ends as soon as the message leaves the loading text, so the next assertion sees
        // whatever replaced it.
        AppTestSupport.waitUntil(() -> !view.getContext().getString(R.string.loading).contentEquals(message.getText()));
        assertEquals("暂无内容", message.getText().toString());

        BroadCastMessage broadcast = new BroadCastMessage();
        // putBroadCastParams stores the key and value in the message's params map, read back here
        // by the same key.
        view.putBroadCastParams(broadcast, "phone", "13800000001");
        assertEquals("13800000001", broadcast.getParams().get("phone"));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // LocalBroadcastManager.sendBroadcast returns true only when some registered receiver
        // matches the action. True before destroy and false after it shows that the screen's
        // receiver for T_ENGINE_PLAIN was registered and then removed.
        assertTrue(broadcasts.sendBroadcast(new Intent("T_ENGINE_PLAIN")));
        screen.destroy();
        assertFalse(broadcasts.sendBroadcast(new Intent("T_ENGINE_PLAIN")));

        // a model without an extend given to a view drops the view's earlier one
        ModelBaseView target = find(open(ModelActivity.class, "t_engine_target", null), ModelBaseView.class).get(0);
        assertNotNull(target.getBaseExtend());
        // The first screen's model message is handed to a second view that has an extend, and
        // getBaseExtend() becomes null afterwards.
        target.setBaseModelMsg(view.getModelMessage());
        assertNull(target.getBaseExtend());
    }

    @Test
    public void navigationHeaderShowsOnTheFirstRowOfALowerCaseLetter() {
        // Each row is a lambda for the single method of INavigationMsg. With "ann", "amy" and
        // "bob", row 1 falls in the section of "a", which maps back to row 0. Row 2 opens the
        // section of "b", so it maps to itself.
        List<INavigationMsg> rows = Arrays.asList(() -> "ann", () -> "amy", () -> "bob");
        CommonNavigationAdapter<INavigationMsg> adapter = new CommonNavigationAdapter<>();
        adapter.init(RuntimeEnvironment.getApplication(), rows);
        assertEquals(0, adapter.getPositionForSection(adapter.getSectionForPosition(1)));
        assertEquals(2, adapter.getPositionForSection(adapter.getSectionForPosition(2)));
    }
}
