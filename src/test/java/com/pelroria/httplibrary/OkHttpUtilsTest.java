package com.pelroria.httplibrary;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.httplibrary.callback.FileCallBack;
import com.pelroria.httplibrary.callback.StringCallback;
import com.valdador.server.MockServer;
import com.valdador.yikao.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The okhttp wrapper against the server stand-in: params go to the query for GET and to a form for POST, headers are
 * sent, and every callback comes on the main thread with the request's id and url.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    private static final String ROOT = "http://127.0.0.1:8088/";

    /** What a callback received, as "id url ok:body" or "id url error:message". */
    private static class Recorder extends StringCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onError(Call call, Exception e, int id, String url) {
            record("error:" + e.getMessage(), id, url);
        }

        @Override
        public void onResponse(String response, int id, String url) {
            record("ok:" + response, id, url);
        }

        private void record(String what, int id, String url) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            calls.add(id + " " + url + " " + what);
        }

        JSONObject await() {
            AppTestSupport.waitUntil(() -> !calls.isEmpty());
            String call = calls.get(0);
            return JSON.parseObject(call.substring(call.indexOf(" ok:") + 4));
        }
    }

    @Test
    public void getSendsQueryAndHeadersPostSendsForm() throws Exception {
        MockServer server = AppTestSupport.server();
        Recorder small = new Recorder();
        OkHttpUtils.get().url(ROOT + "course/list").id(7).params(Collections.singletonMap("type", "small"))
                .build().execute(small);
        assertEquals(3, small.await().getJSONArray("data").size());
        assertTrue(small.calls.get(0).startsWith("7 " + ROOT + "course/list ok:"));

        Recorder mine = new Recorder();
        OkHttpUtils.get().url(ROOT + "course/mine").headers(Collections.singletonMap("token", "seed-token-0001"))
                .build().execute(mine);
        assertEquals("200", mine.await().getString("code"));

        Recorder sms = new Recorder();
        OkHttpUtils.post().url(ROOT + "user/sendsms").params(Collections.singletonMap("phone", "13900000001"))
                .build().execute(sms);
        assertEquals("200", sms.await().getString("code"));
        Map<String, Object> form = new HashMap<>();
        form.put("phone", "13900000001");
        form.put("code", server.getLastSmsCode("13900000001"));
        Recorder login = new Recorder();
        OkHttpUtils.post().url(ROOT + "user/codelogin").params(form).build().execute(login);
        assertEquals("13900000001", login.await().getJSONObject("data").getString("phone"));
    }

    @Test
    public void failuresReachOnErrorWithIdAndUrl() throws Exception {
        AppTestSupport.server();
        Recorder missing = new Recorder();
        OkHttpUtils.get().url(ROOT + "files/none.bin").id(3).build().execute(missing);
        Recorder badUrl = new Recorder();
        OkHttpUtils.get().url("not a url").id(4).build().execute(badUrl);
        AppTestSupport.waitUntil(() -> !missing.calls.isEmpty() && !badUrl.calls.isEmpty());
        assertTrue(missing.calls.get(0), missing.calls.get(0).startsWith("3 " + ROOT + "files/none.bin error:HTTP 404"));
        assertTrue(badUrl.calls.get(0), badUrl.calls.get(0).startsWith("4 not a url error:"));
    }

    @Test
    public void downloadSavesTheFileAndReportsProgressUpToOne() throws Exception {
        AppTestSupport.server();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        final List<Float> progress = new ArrayList<>();
        final File[] saved = new File[1];
        OkHttpUtils.get().url(ROOT + "files/app.apk").build().execute(new FileCallBack(dir.getPath(), "app.apk") {
            @Override
            public void onError(Call call, Exception e, int id, String url) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(File response, int id, String url) {
                saved[0] = response;
            }

            @Override
            public void inProgress(float value, long total, int id, String url) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                progress.add(value);
            }
        });
        AppTestSupport.waitUntil(() -> saved[0] != null);
        assertEquals(new File(dir, "app.apk"), saved[0]);
        assertTrue(saved[0].length() > 0);
        float last = 0;
        for (float value : progress) {
            assertTrue(progress.toString(), value > last && value <= 1f);
            last = value;
        }
        assertEquals(1f, last, 0f);
    }
}
