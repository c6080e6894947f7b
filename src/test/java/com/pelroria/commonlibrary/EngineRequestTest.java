/*
 * Each test builds a request message from a raw model through model, or by hand, and runs it
 * through run, which puts a listener on a new RequestHelper and waits for the result on the main
 * thread. answer tests CommonCallback on its own by feeding it a body with a hand-made envelope
 * config. The config test gives several engine messages class names that cannot be loaded, then
 * checks that each name is logged under the message's tag while its other fields still resolve.
 * The preference and SQLite tests also read or prepare the stored data directly.
 */
package com.pelroria.commonlibrary;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.event.config.ActivityMsg;
import com.pelroria.commonlibrary.entity.engine.event.config.FragmentMsg;
import com.pelroria.commonlibrary.entity.engine.event.config.ViewMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.ResponseConfigMsg;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.SharedPreReqMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.inter.OnHttpListener;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;
import com.valdador.modulecourse.entity.CourseInfo;
import com.valdador.yikao.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Requests declared in model files (loaded through CommonConfig) run by RequestHelper: network against the server
 * stand-in, shared preferences and SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRequestTest {

    /** The request part of a test model file, with its params filled as a page fills them. */
    static RequestMsg model(String rawName) {
        Application app = RuntimeEnvironment.getApplication();
        ModelMessage model = CommonConfig.getInstance().getModelMessage(
                IdHelper.newInstance(app).getIdByName(rawName, IdHelper.ResType.raw));
        // An empty intent fills the params as a page opened with no extras would.
        model.initAllParams(new Intent());
        return model.getRequestMsg();
    }

    /** Runs one request and answers {"ok", data} or {"error", code, message}, as delivered on the main thread. */
    static Object[] run(BaseRequestMsg msg) {
        // A one-slot array lets the anonymous listener hand back its result; run returns only once
        // a callback has filled it.
        final Object[][] out = new Object[1][];
        RequestHelper.newInstance().setOnRequestListener(new OnRequestListener<Object>() {
            @Override
            public void onAnalysisResult(BaseRequestMsg requestMsg, String url, int code, String response, Object data) {
            }

            @Override
            public void onSuccess(BaseRequestMsg requestMsg, String url, int code, String response, Object data) {
                out[0] = new Object[]{"ok", data};
            }

            @Override
            public void onError(BaseRequestMsg requestMsg, String url, int code, Object errorCode, String msg, Object errorData) {
                // An error result carries the error code and message, not the error data.
                out[0] = new Object[]{"error", errorCode, msg};
            }

            @Override
            public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url) {
            }
        }).execRequest(msg);
        AppTestSupport.waitUntil(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void networkRequestGivesTypedResultEnvelopeErrorOrNoData() throws Exception {
        AppTestSupport.server();
        // The detail request parses into CourseInfo with id 101 and chapters that have children.
        BaseRequestMsg detail = model("t_engine_model").getNetwordRequest();
        Object[] ok = run(detail);
        assertEquals("ok", ok[0]);
        CourseInfo course = (CourseInfo) ok[1];
        assertEquals(101, course.getId());
        assertTrue(course.getChapter().get(0).getChild().size() > 0);

        // Course 9999 makes the server send its error envelope, which arrives as code 400 plus the
        // server's message.
        detail.putRequestParam("CourseId", 9999);
        Object[] error = run(detail);
        assertEquals("error", error[0]);
        assertEquals("400", String.valueOf(error[1]));
        assertEquals("课程不存在", error[2]);

        // This network request succeeds with no data, so onSuccess gets null.
        Object[] none = run(model("t_engine_requests").getNetwordRequest());
        assertEquals("ok", none[0]);
        assertNull(none[1]);
        // isEmpty is false for a model that declares requests and true for a new RequestMsg.
        assertFalse(model("t_engine_requests").isEmpty());
        assertTrue(new RequestMsg().isEmpty());
    }

    /** Parses one answer through the callback with the app's envelope config; {"ok", data} or {"error", code}. */
    static Object[] answer(CommonCallback<?> callback, String succeedCode, String response) {
        // The envelope names the code, message and data fields and the success code. A null
        // success code is the config fault the next test expects as EXCEPTIONERRORCODE.
        ResponseConfigMsg config = new ResponseConfigMsg();
        config.setCodeName("code");
        config.setMsgName("msg");
        config.setDataName("data");
        config.setSucceedCode(succeedCode);
        final Object[][] out = new Object[1][];
        callback.setRespConfigMsg(config).setOnHttpListener(new OnHttpListener() {
            @Override
            public void onAnalysisResult(String url, int id, String response, Object result) {
            }

            @Override
            public void onSuccess(String url, int id, String response, Object data) {
                out[0] = new Object[]{"ok", data};
            }

            @Override
            public void onError(String url, int id, Object errorCode, String msg, Object errorData) {
                out[0] = new Object[]{"error", errorCode};
            }

            @Override
            public void inProgress(float progress, long total, int id, String url) {
            }
        });
        // onSuccess is called directly with the body and id 1, so no network is involved and the
        // parse result reaches the listener.
        callback.onSuccess(response, 1, "t");
        AppTestSupport.waitUntil(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void callbackParsesTheDataOfTheEnvelopeAndReportsAConfigFault() {
        String response = "{\"code\":\"200\",\"msg\":\"好\",\"data\":[{\"id\":7}]}";
        // An untyped callback hands back the data array as a JSONArray.
        Object[] plain = answer(new CommonCallback<>(), "200", response);
        assertEquals(7, ((JSONArray) plain[1]).getJSONObject(0).getIntValue("id"));
        // The anonymous subclass keeps List<CourseInfo> as its generic type, so the same data
        // parses into a typed list of one course.
        Object[] typed = answer(new CommonCallback<List<CourseInfo>>() {
        }, "200", response);
        assertEquals("ok", typed[0]);
        assertEquals(1, ((List<?>) typed[1]).size());
        assertEquals(CommonCallback.EXCEPTIONERRORCODE, answer(new CommonCallback<>(), null, response)[1]);

        JSONObject row = new JSONObject();
        row.put("title", "X");
        // Neither a nor b is a key of the row, yet the asserted X-X shows both placeholders took
        // the title's current value X.
        new CommonCallback<>().setReplaceParam(Collections.singletonMap("title", "${a}-${b}")).replaceData(row);
        assertEquals("X-X", row.getString("title"));
    }

    private static boolean logged(String tag, String text) {
        // Only logs under the given tag are scanned, and a substring match is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (String.valueOf(item.msg).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aMisnamedClassIsLoggedAndTheRestOfItsConfigStillResolves() {
        Application app = RuntimeEnvironment.getApplication();
        StringHelper strings = StringHelper.newInstance(app);
        IdHelper ids = IdHelper.newInstance(app);
        LayoutHelper layouts = LayoutHelper.newInstance(app);
        JSONObject source = JSON.parseObject("{\"phone\":\"13800000001\"}");

        NetWorkRequestMsg network = new NetWorkRequestMsg();
        network.setResponseClassName("t.NoSuchResponse");
        network.setHeaders(JSON.parseObject("{\"phone\":\"${phone}\"}"));
        // The response class cannot be loaded, but the ${phone} header is still filled from the
        // source, and the bad name is logged under NetWorkRequestMsg.
        network.initData(strings, ids);
        network.initRequestHeaders(source);
        assertEquals("13800000001", network.getHeaders().getString("phone"));
        assertTrue(logged("NetWorkRequestMsg", "t.NoSuchResponse"));

        ActivityMsg activity = new ActivityMsg();
        activity.setActivityClassName("t.NoSuchActivity");
        activity.setParams(JSON.parseObject("{\"phone\":\"${phone}\"}"));
        activity.initData(strings);
        // Params are filled the same way even though the activity class is missing.
        activity.initParam(source);
        assertEquals("13800000001", activity.getParams().getString("phone"));
        assertTrue(logged("ActivityMsg", "t.NoSuchActivity"));

        MultiPageMessage pages = new MultiPageMessage();
        pages.setNavigationViewClassName("t.NoSuchNavigation");
        pages.setLayoutName("title_bar_text");
        // A missing navigation class does not stop the layout name from resolving to its id; a
        // preset layout id is kept unchanged by initData.
        pages.initData(strings, ids, layouts);
        assertEquals(Integer.valueOf(R.layout.title_bar_text), pages.getLayoutId());
        MultiPageMessage preset = new MultiPageMessage();
        preset.setLayoutId(R.layout.title_bar_text);
        preset.initData(strings, ids, layouts);
        assertEquals(Integer.valueOf(R.layout.title_bar_text), preset.getLayoutId());

        PageDataMessage page = new PageDataMessage();
        page.setIndicatorViewClassName("t.NoSuchIndicator");
        FragmentMsg fragment = new FragmentMsg();
        fragment.setFragmentClassName("t.NoSuchFragment");
        fragment.setParams(JSON.parseObject("{\"phone\":\"${phone}\"}"));
        page.setFragment(fragment);
        // The indicator class that cannot be loaded falls back to the class passed in, TextView
        // here, while the fragment's params still fill.
        page.initData(strings, ids, TextView.class);
        assertEquals(TextView.class, page.getIndicatorViewClass());
        fragment.initParam(source);
        assertEquals("13800000001", fragment.getParams().getString("phone"));
        assertTrue(logged("FragmentMsg", "t.NoSuchFragment"));

        ViewMessage view = new ViewMessage();
        view.setViewClassName("t.NoSuchView");
        view.initData(strings);
        assertTrue(logged("ViewMessage", "t.NoSuchView"));
        BaseModelMsg model = new BaseModelMsg();
        model.setExtendName("t.NoSuchExtend");
        // Each missing class name is logged under its message's own tag.
        model.initData(strings, ids, layouts);
        assertTrue(logged("BaseModelMsg", "t.NoSuchExtend"));

        DialogButtonMessage button = new DialogButtonMessage();
        button.setButtonId(R.id.center_text);
        // A preset button id is kept through initData.
        button.initData(strings, layouts, ids);
        assertEquals(Integer.valueOf(R.id.center_text), button.getButtonId());
    }

    @Test
    public void sharedPreferenceRequestPutsGetsAndRemoves() {
        // The request stores JSON under t_engine_key in t_engine_prefs, read back directly here.
        SharedPreReqMsg pref = model("t_engine_requests").getSharedPreRequest();
        assertEquals("ok", run(pref)[0]);
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("t_engine_prefs", Context.MODE_PRIVATE)
                .getString("t_engine_key", null);
        assertEquals("值", JSONObject.parseObject(stored).getString("name"));

        // Changing the operation type on the same message reuses its file and key.
        pref.setOperationType(OperationTypeMsg.GET);
        assertEquals("值", ((JSONObject) run(pref)[1]).getString("name"));
        pref.setOperationType(OperationTypeMsg.REMOVE);
        run(pref);
        pref.setOperationType(OperationTypeMsg.GET);
        // After REMOVE, a GET still succeeds but with null data.
        Object[] gone = run(pref);
        assertEquals("ok", gone[0]);
        assertNull(gone[1]);
    }

    @Test
    public void sqliteRequestBindsItsValuesAndPages() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("t_engine.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE t_note (id INTEGER PRIMARY KEY, owner TEXT, body TEXT)");
        // Rows go in through bound arguments, so the quote in O'Neil needs no escaping. The db is
        // closed before the request opens it.
        SqlExecutor sql = new SqlExecutor(db);
        sql.executeInsert("INSERT INTO t_note (owner, body) VALUES (?, ?)", "O'Neil", "first");
        sql.executeInsert("INSERT INTO t_note (owner, body) VALUES (?, ?)", "Smith", "other");
        sql.executeInsert("INSERT INTO t_note (owner, body) VALUES (?, ?)", "O'Neil", "second");
        db.close();

        SqliteRequestMsg query = model("t_engine_requests").getSqliteRequest();
        Object[] rows = run(query);
        assertEquals("ok", rows[0]);
        List<?> list = (List<?>) rows[1];
        // The query returns two of the three rows, with the later insert second.
        assertEquals(2, list.size());
        assertEquals("second", ((JSONObject) list.get(1)).getString("body"));

        // Limit 1 with offset param 1 skips the first match and returns only the second.
        query.setLimit(1);
        query.putRequestParam("offset", 1);
        list = (List<?>) run(query)[1];
        assertEquals(1, list.size());
        assertEquals("second", ((JSONObject) list.get(0)).getString("body"));
    }
}
