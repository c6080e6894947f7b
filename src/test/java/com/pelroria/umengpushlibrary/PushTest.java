/*
 * Checks the push utility through what it logs and what its listener hears. freshStart clears the
 * utility's singleton by reflection, starts a new process through AppTestSupport, clears the log
 * and reruns the application's onCreate, so every test sees registration as it happens at app
 * start. It then idles the main looper so that work posted during start has run. The tests read
 * ShadowLog entries by tag through logs, and they idle the main looper again after calls whose
 * results are posted.
 */
package com.pelroria.umengpushlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.umengpushlibrary.impl.AbstractPushListener;
import com.pelroria.umengpushlibrary.ui.activity.LibraryPushNotifyActivity;
import com.pelroria.umengpushlibrary.utils.UmengPushUtil;
import com.umeng.message.common.inter.ITagManager;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.push.AppPushListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: registration at the app's start with the keys of the push config asset,
 * tag and alias calls, and a tapped notification opening the screen its message names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The push utility is a process-wide singleton that reads its config once; Robolectric keeps
     * statics from test to test, so each test starts the app again as a fresh process would (the
     * user store's singleton likewise).
     */
    @Before
    public void freshStart() throws Exception {
        // Nulling the static instance makes getInstance build a new utility, which reads its
        // config again; set takes null as the owner because the field is static.
        Field field = UmengPushUtil.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        AppTestSupport.newProcess();
        // The log is cleared before onCreate, so the registrations checked below are counted from
        // this start alone.
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().onCreate();
        // Runs the work onCreate posted to the main looper before any test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersWithTheConfiguredKeysAndTheAppListener() {
        UmengPushUtil push = UmengPushUtil.getInstance();
        // At start the app installs its own listener, and a device token is already known.
        assertTrue(push.getPushListener() instanceof AppPushListener);
        assertNotNull(push.getDeviceToken());
        // Each registrar logs one line holding its key from the config asset; for two of them only
        // the count of lines is checked.
        assertEquals(Arrays.asList("register appId=YOUR_XIAOMI_PUSH_ID"), logs("MiPushRegistar"));
        assertEquals(Arrays.asList("register appId=YOUR_MEIZU_APP_ID"), logs("MeizuRegister"));
        assertEquals(Arrays.asList("register appKey=YOUR_OPPO_APP_KEY"), logs("OppoRegister"));
        assertEquals(1, logs("HuaWeiRegister").size());
        assertEquals(1, logs("VivoRegister").size());
        // Initialised once, by the push library, with the push secret.
        assertEquals(Arrays.asList("init appKey=YOUR_UMENG_APP_KEY channel=default pushSecret=YOUR_UMENG_PUSH_SECRET"),
                logs("UMConfigure"));
    }

    @Test
    public void tokenTagsAndAliasesReachTheListener() {
        final List<String> heard = new ArrayList<>();
        UmengPushUtil push = UmengPushUtil.getInstance();
        // Replaces the app's listener with one that records each callback as a line, in arrival
        // order.
        push.init(RuntimeEnvironment.getApplication(), new AbstractPushListener() {
            @Override
            public void registerSuccess(String deviceToken) {
                heard.add("token " + deviceToken);
            }

            @Override
            public void onAddTagsMessage(boolean isSuccess, ITagManager.Result result) {
                heard.add("tags added " + isSuccess);
            }

            @Override
            public void onGetTagsMessage(boolean isSuccess, List<String> result) {
                heard.add("tags " + result);
            }

            @Override
            public void onSetAliasMessage(boolean isSuccess, String message, String alias, String type) {
                heard.add("alias " + alias + " of " + type);
            }
        });
        // The stand-in keeps tags for the whole run: start from none of these.
        push.deleteTags("vip", "exam2019");
        // The expected list shows the order: the token from init comes first, setAlias with two
        // values yields one alias message for each, and the type-only setAlias call adds nothing.
        push.addTags("exam2019").getTags().setAlias("uid", "10001", "13800000000").setAlias("uid");
        // Callbacks arrive through the main looper, so it is idled before heard is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("token " + push.getDeviceToken(), "tags added true", "tags [exam2019]",
                "alias 10001 of uid", "alias 13800000000 of uid"), heard);
    }

    @Test
    public void tappedNotificationOpensTheScreenItNames() throws Exception {
        // The screen the notification opens loads course data from the mock server for a saved
        // user.
        AppTestSupport.server();
        UserInfo user = new UserInfo();
        user.setUid(10001);
        user.setToken("seed-token-0001");
        user.setCategory(111);
        UserInfoManager.getInstance().saveUserInfo(user);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), LibraryPushNotifyActivity.class);
        // The body is JSON whose extra has type 5 and content 101; the tap screen reads it and
        // opens the detail of course 101.
        tap.putExtra("body", "{\"extra\":{\"type\":\"5\",\"content\":\"101\"}}");
        Activity notify = Robolectric.buildActivity(LibraryPushNotifyActivity.class, tap).setup().get();
        Intent opened = AppTestSupport.awaitStarted();
        // The tap screen starts the next screen and finishes itself.
        assertTrue(notify.isFinishing());
        assertEquals(MultiPageModelActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = AppTestSupport.launch(opened).get();
        TextView name = detail.findViewById(com.valdador.modulecourse.R.id.course_name_view);
        // Waits until the detail has loaded the course name from the server.
        AppTestSupport.waitUntil(() -> "中医执业医师·基础精讲班".contentEquals(name.getText()));
        // The tap is also recorded as an analytics click event with the notify label.
        assertTrue(logs("MobclickAgent").contains("event ACTIVITY_CLICK_EVENT label=PUSH_NOTIFY_ACTIVITY"));
    }

    /**
     * Keeps only each entry's message text, in logging order; the list is empty when nothing was
     * logged under the tag.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
