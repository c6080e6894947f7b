package com.pelroria.httplibrary;

import android.os.Looper;

import com.pelroria.httplibrary.callback.FileCallBack;
import com.pelroria.httplibrary.callback.StringCallback;
import com.valdador.yikao.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The okhttp wrapper's error and download paths against the server stand-in: every callback comes on the main thread
 * with the request's id and url.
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
