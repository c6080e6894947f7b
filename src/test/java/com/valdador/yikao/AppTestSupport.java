package com.valdador.yikao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.server.MockServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in on the port ROOT_URL names, and the host's part of running the app under
 * Robolectric (letting the main looper and the clock go on, starting the activity an intent names).
 */
public final class AppTestSupport {
    private static MockServer server;

    private AppTestSupport() {
    }

    /**
     * The server stand-in on 127.0.0.1:8088, started once and reset to its seed data for each caller, who also gets a
     * fresh start of the app's process (see newProcess).
     */
    public static synchronized MockServer server() throws IOException {
        if (server == null) {
            server = new MockServer();
            server.start(8088);
        }
        server.reset();
        newProcess();
        return server;
    }

    /**
     * As a new process: the UserInfoManager singleton, which would still hold an earlier test's application, is
     * dropped, so the next one reads the stored user afresh.
     */
    public static void newProcess() {
        try {
            Field field = UserInfoManager.class.getDeclaredField("userInfoManager");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the seeded user (token seed-token-0001) as user/codelogin answers it, with the given category. */
    public static void signIn(int category, String categoryName) {
        UserInfo user = new UserInfo();
        user.setUid(10001);
        user.setToken("seed-token-0001");
        user.setNickname("考生0000");
        user.setHeadimgurl("http://127.0.0.1:8088/files/img/head_10001.png");
        user.setCategory(category);
        user.setCategoryName(categoryName);
        UserInfoManager.getInstance().saveUserInfo(user);
    }

    /**
     * Posts a form to the server stand-in at ROOT_URL with the seeded user's token, as the app's requests go, and
     * answers the envelope.
     */
    public static JSONObject post(String path, String form) throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.ROOT_URL) + path;
        Request request = new Request.Builder().url(url).header("token", "seed-token-0001")
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** The seeded user with the category the server holds for it. */
    public static void signIn() {
        signIn(111, "中医执业医师");
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock go on by the given time, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent awaitStarted() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Starts and shows the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
