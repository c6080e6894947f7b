package com.pelroria.commonlibrary;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.SharedPreReqMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.valdador.modulecourse.entity.CourseInfo;
import com.valdador.yikao.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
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
        model.initAllParams(new Intent());
        return model.getRequestMsg();
    }

    /** Runs one request and answers {"ok", data} or {"error", code, message}, as delivered on the main thread. */
    static Object[] run(BaseRequestMsg msg) {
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
            public void onError(BaseRequestMsg requestMsg, String url, int code, Object errorData, String msg, Object errorCode) {
                out[0] = new Object[]{"error", errorData, msg};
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
        BaseRequestMsg detail = model("t_engine_model").getNetwordRequest();
        Object[] ok = run(detail);
        assertEquals("ok", ok[0]);
        CourseInfo course = (CourseInfo) ok[1];
        assertEquals(101, course.getId());
        assertTrue(course.getChapter().get(0).getChild().size() > 0);

        detail.putRequestParam("CourseId", 9999);
        Object[] error = run(detail);
        assertEquals("error", error[0]);
        assertEquals("400", String.valueOf(error[1]));
        assertEquals("课程不存在", error[2]);

        Object[] none = run(model("t_engine_requests").getNetwordRequest());
        assertEquals("ok", none[0]);
        assertNull(none[1]);
    }

    @Test
    public void sharedPreferenceRequestPutsGetsAndRemoves() {
        SharedPreReqMsg pref = model("t_engine_requests").getSharedPreRequest();
        assertEquals("ok", run(pref)[0]);
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("t_engine_prefs", Context.MODE_PRIVATE)
                .getString("t_engine_key", null);
        assertEquals("值", JSONObject.parseObject(stored).getString("name"));

        pref.setOperationType(OperationTypeMsg.GET);
        assertEquals("值", ((JSONObject) run(pref)[1]).getString("name"));
        pref.setOperationType(OperationTypeMsg.REMOVE);
        run(pref);
        pref.setOperationType(OperationTypeMsg.GET);
        Object[] gone = run(pref);
        assertEquals("ok", gone[0]);
        assertNull(gone[1]);
    }

    @Test
    public void sqliteRequestBindsItsValuesAndPages() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("t_engine.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE t_note (id INTEGER PRIMARY KEY, owner TEXT, body TEXT)");
        SqlExecutor sql = new SqlExecutor(db);
        sql.executeInsert("INSERT INTO t_note (owner, body) VALUES (?, ?)", "O'Neil", "first");
        sql.executeInsert("INSERT INTO t_note (owner, body) VALUES (?, ?)", "Smith", "other");
        sql.executeInsert("INSERT INTO t_note (owner, body) VALUES (?, ?)", "O'Neil", "second");
        db.close();

        SqliteRequestMsg query = model("t_engine_requests").getSqliteRequest();
        Object[] rows = run(query);
        assertEquals("ok", rows[0]);
        List<?> list = (List<?>) rows[1];
        assertEquals(2, list.size());
        assertEquals("second", ((JSONObject) list.get(1)).getString("body"));

        query.setLimit(1);
        query.putRequestParam("offset", 1);
        list = (List<?>) run(query)[1];
        assertEquals(1, list.size());
        assertEquals("second", ((JSONObject) list.get(0)).getString("body"));
    }
}
