/*
 * Runs TableModelView pages of a multi-page screen, and the form events of a model screen, against
 * SQLite files created in the Robolectric application. The drawn table is turned into strings so
 * that its header, rows, pager number and toasts can be compared as plain text. The pager's child
 * views are clicked by index to step, jump and set page parameters. The form test writes through
 * its events and then reads the table back with SqlExecutor. A global table extend is set only
 * while a screen is built and is removed in a finally block.
 */
package com.pelroria.commonlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.config.inter.ITableModelViewConfig;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;
import com.pelroria.commonlibrary.ui.view.engineview.tablemodel.TableModelView;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.ui.view.tableview.CommonTablePagingView;
import com.pelroria.commonlibrary.ui.view.tableview.CommonTableView;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.valdador.yikao.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.pelroria.commonlibrary.EngineFeaturesTest.find;
import static com.pelroria.commonlibrary.EngineFeaturesTest.open;
import static com.pelroria.commonlibrary.EngineFeaturesTest.tagged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The table model (TableModelView with its default table and pager, fed by TableRequestHelper) as pages of a
 * multi-page screen, and SQLite inserts, updates and deletes run by the events of a form, all on test model files.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTableTest {

    /** The app database of that name, with an empty t_note table. */
    private static SqlExecutor database(String name) {
        // openOrCreateDatabase reopens an existing file of the same name, and the table is created
        // only when missing. A second call with one name therefore keeps the rows already written,
        // and the form test relies on this when it reads its results back.
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS t_note (id INTEGER PRIMARY KEY, owner TEXT, body TEXT)");
        return new SqlExecutor(db);
    }

    /** The texts of a row of cells, joined by "|". */
    private static String cells(ViewGroup row) {
        // "|" is added only before the second and later cells, so three cells give
        // "id|owner|body". Every child must be a TextView, or the cast fails.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            text.append(i > 0 ? "|" : "").append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /** The rows of a table as drawn, separated by ",". */
    private static String rows(CommonTableView table) {
        // The header row is child 0 and the list is child 1. getView with no recycled view builds
        // each row afresh, so rows scrolled off screen are counted too.
        ListView list = (ListView) table.getChildAt(1);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(i > 0 ? "," : "").append(cells((ViewGroup) list.getAdapter().getView(i, null, list)));
        }
        return text.toString();
    }

    private static TableModelView page(List<TableModelView> pages, String title) {
        // Pages are matched by their model title. When none matches, an AssertionError carrying
        // the title fails the test with the name that was sought.
        for (TableModelView page : pages) {
            if (title.equals(page.getTableModelMessage().getModelTitle())) {
                return page;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void tablePagesSqliteRowsAndRejectsOtherResults() throws Exception {
        AppTestSupport.server();
        SqlExecutor sql = database("t_engine_table.db");
        // A new table numbers rows from 1, so the five O'Neil rows get ids 1 to 5 and the Smith
        // row gets id 6. The apostrophe travels as a bound argument.
        for (String body : new String[]{"一", "二", "三", "四", "五"}) {
            sql.executeInsert("INSERT INTO t_note (owner, body) VALUES (?, ?)", "O'Neil", body);
        }
        sql.executeInsert("INSERT INTO t_note (owner, body) VALUES (?, ?)", "Smith", "别人的");

        Activity screen = open(MultiPageModelActivity.class, "t_engine_table_pages", null);
        List<TableModelView> pages = find(screen.getWindow().getDecorView(), TableModelView.class);
        TableModelView local = page(pages, "笔记表");
        CommonTableView table = find(local, CommonTableView.class).get(0);
        ViewGroup pager = find(local, CommonTablePagingView.class).get(0);
        // The pager's children, as used below, are: 0 first page, 1 previous, 2 the "n/total"
        // text, 3 next, 4 last, 5 a page-number field and 6 jump. Only the five O'Neil rows
        // appear, two to a page, giving 2, 2 and 1 rows and "1/3".
        TextView number = (TextView) pager.getChildAt(2);
        AppTestSupport.waitUntil(() -> "1/3".contentEquals(number.getText()));
        assertEquals("id|owner|body", cells((ViewGroup) table.getChildAt(0)));
        assertEquals("1|O'Neil|一,2|O'Neil|二", rows(table));

        pager.getChildAt(3).performClick();
        AppTestSupport.waitUntil(() -> rows(table).equals("3|O'Neil|三,4|O'Neil|四"));
        assertEquals("2/3", number.getText().toString());
        pager.getChildAt(4).performClick();
        AppTestSupport.waitUntil(() -> rows(table).equals("5|O'Neil|五"));
        assertEquals("3/3", number.getText().toString());
        pager.getChildAt(3).performClick();
        // Pressing next on the last page keeps the rows and shows a toast instead. Pressing
        // previous on the first page, further down, does the same.
        AppTestSupport.waitUntil(() -> "已经到达最后一页啦!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) pager.getChildAt(5)).setText("2");
        pager.getChildAt(6).performClick();
        AppTestSupport.waitUntil(() -> rows(table).equals("3|O'Neil|三,4|O'Neil|四"));
        pager.getChildAt(0).performClick();
        AppTestSupport.waitUntil(() -> rows(table).startsWith("1|"));
        pager.getChildAt(1).performClick();
        AppTestSupport.waitUntil(() -> "已经到达首页啦!".equals(ShadowToast.getTextOfLatestToast()));

        // a page parameter of another name is stepped, sent back to 0 and set to the last or the chosen page
        local.getTableModelMessage().setPageName("page");
        local.putRequestParam("page", 0);
        pager.getChildAt(3).performClick();
        assertEquals(Integer.valueOf(1), local.getRequestParam("page"));
        pager.getChildAt(0).performClick();
        assertEquals(Integer.valueOf(0), local.getRequestParam("page"));
        pager.getChildAt(4).performClick();
        assertEquals(Integer.valueOf(2), local.getRequestParam("page"));
        pager.getChildAt(6).performClick();
        assertEquals(Integer.valueOf(1), local.getRequestParam("page"));

        // a network answer that is no table: the engine's message as a toast, the model's in the reload view
        TextView failed = (TextView) page(pages, "网络表").findViewById(R.id.id_reload_message);
        AppTestSupport.waitUntil(() -> "表格加载失败".contentEquals(failed.getText()));
        assertEquals(View.VISIBLE, ((View) failed.getParent()).getVisibility());
        // showedToast looks through every toast shown during the test, not only the latest, so it
        // still finds this one after the pager's toasts above.
        assertTrue(ShadowToast.showedToast("表格结果不正确:必须为TableResultMessage对象!"));
    }

    @Test
    public void formEventsInsertUpdateAndDeleteRowsWithBoundValues() {
        // This test does not call the server setup, so every event here works only on the local
        // database.
        database("t_engine_notes.db");
        Activity screen = open(ModelActivity.class, "t_engine_notes", null);
        ModelBaseView form = find(screen.getWindow().getDecorView(), ModelBaseView.class).get(0);
        // Each step holds an event tag, an owner, a body and the expected result. The two saves
        // return the new row ids 1 and 2. Edit and remove each return 1. The first body holds
        // quote and statement text that must be stored as plain data.
        String[][] steps = {
                {"save", "O'Neil", "x'); DROP TABLE t_note; --", "1"},
                {"save", "Smith", "二", "2"},
                {"edit", "O'Neil", "改过", "1"},
                {"remove", "Smith", "", "1"}};
        for (String[] step : steps) {
            ((EditText) tagged(screen, "owner")).setText(step[1]);
            ((EditText) tagged(screen, "body")).setText(step[2]);
            // Clearing the result before each click lets waitUntil wait for this step's answer
            // instead of stopping at the previous one.
            form.putRequestResult("t_note", null);
            tagged(screen, step[0]).performClick();
            AppTestSupport.waitUntil(() -> form.getRequestResult("t_note") != null);
            // The step's event tag is the assertion message, so a failure names the event that
            // went wrong.
            assertEquals(step[0], Long.valueOf(step[3]), form.getRequestResult("t_note"));
        }
        // Only the edited O'Neil row is left, and the table still exists. The expected string also
        // depends on the returned map listing its columns in SELECT order.
        List<Map<String, Object>> left = database("t_engine_notes.db").query("SELECT owner, body FROM t_note", null);
        assertEquals("[{owner=O'Neil, body=改过}]", left.toString());
    }

    @Test
    public void tableExtendKeepsItsTableUnderAGlobalExtendThatGivesNone() throws Exception {
        AppTestSupport.server();
        database("t_engine_table.db");
        CommonConfig config = CommonConfig.getInstance();
        List<ITableView> made = new ArrayList<>();
        // This extend supplies only the table view, recording each one it makes, and returns null
        // for every other part.
        config.setTableModelViewExtend(new ITableModelViewConfig() {
            public IReloadView initStatusView(Context context) {
                return null;
            }

            public ITitleBarView initTitleBarView(Context context, ITitleBarView bar, String title, String right, String left) {
                return null;
            }

            public ILoadDialog initLoadDialog(Context context) {
                return null;
            }

            public ITableView initTableView(Context context) {
                made.add(new CommonTableView(context));
                return made.get(made.size() - 1);
            }

            public ITablePagingView initTablePagingView(Context context) {
                return null;
            }
        });
        Activity screen;
        // The extend is needed only while the screen builds its pages, so it is cleared right
        // after open. A failed open cannot leave it in the singleton.
        try {
            screen = open(MultiPageModelActivity.class, "t_engine_table_pages", null);
        } finally {
            config.setTableModelViewExtend(null);
        }
        List<TableModelView> pages = find(screen.getWindow().getDecorView(), TableModelView.class);
        // contains is used rather than an index because the extend may be called once per table
        // page.
        assertTrue(made.contains(page(pages, "笔记表").getTableView()));

        // a table view given no model file is destroyed with its screen
        assertTrue(new TableModelView(screen).onLifecycle(Lifecycle.onDestroy));
    }
}
