/*
 * Checks the services the app wires in by what they receive: the chat screen's intent and its
 * rendered text, share and analytics log lines, and crash reports caught in the log. Tests open
 * MainActivity or a course detail, and drainStarted then empties the queue of started intents, so
 * the next nextStarted returns the one the tap caused. logs turns a tag's log entries into
 * messages. texts walks the decor view depth-first to list every TextView's text, which is how the
 * chat screen's client fields are compared.
 */
package com.valdador.applibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.R;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The services the app starts and its screens call: chat, share, crash reporting
 * and analytics, seen through what the SDK stand-ins are given.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /** Each test is a fresh process: the user store's singleton would still hold the last test's application. */
    @Before
    public void setUp() throws Exception {
        // Only the server is started; tests that need a user sign in themselves, so the course
        // tests run signed out.
        AppTestSupport.server();
    }

    @Test
    public void serviceTabOpensTheChatWithTheUserProfile() {
        AppTestSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Clears the screens the main screen started during setup.
        drainStarted();
        // As the system would: an activity missing from the manifest is not found.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.id_home_tab_service).performClick();
        Intent chat = AppTestSupport.nextStarted();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen lists client info as "label: value" lines: the signed-in user's id,
        // nickname and category with the comment 首页客服, and no course name.
        List<String> lines = texts(AppTestSupport.launch(chat).get());
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("customizedId: 10001",
                "comment: 首页客服", "昵称: 考生0000", "用户ID: 10001", "用户分类: 中医执业医师")));
        assertFalse(lines.toString(), lines.toString().contains("课程名称"));
    }

    @Test
    public void courseConsultWithoutUserSendsOnlyTheCourseAndSource() {
        Activity detail = openCourseDetail();
        detail.findViewById(R.id.open_service_layout).performClick();
        Intent chat = AppTestSupport.nextStarted();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        // Signed out, no customized id is sent, and the client info holds only the course name and
        // the source.
        assertNull(chat.getStringExtra(MQConversationActivity.EXTRA_CUSTOMIZED_ID));
        Map<String, String> expected = new HashMap<>();
        expected.put("课程名称", "中医执业医师·基础精讲班");
        expected.put("comment", "课程详情");
        assertEquals(expected, chat.getSerializableExtra(MQConversationActivity.EXTRA_CLIENT_INFO));
    }

    @Test
    public void courseShareOffersFourPlatformsWithTheAppLink() {
        Activity detail = openCourseDetail();
        ShadowLog.clear();
        detail.findViewById(R.id.share_stykao_layout).performClick();
        // Exactly one share line carries the link, title, description, a thumbnail with a bitmap,
        // and the four platforms in order.
        List<String> shares = logs("ShareAction");
        assertEquals(1, shares.size());
        String share = shares.get(0);
        // Each field is matched together with its trailing comma, so a longer value would fail.
        assertTrue(share, share.contains("url=http://a.app.qq.com/o/simple.jsp?pkgname=com.valdador.yikao,"));
        assertTrue(share, share.contains("title=示范题库-医学资格考试必备神器!,"));
        assertTrue(share, share.contains("description=一站式解决医学资格考试刷题、听课两大需求,用碎片化时间顺利高分通过考试。,"));
        assertTrue(share, share.contains("thumb=UMImage{") && !share.contains("no bitmap"));
        assertTrue(share, share.endsWith(" to [QQ, QZONE, WEIXIN, WEIXIN_CIRCLE]"));
        assertTrue(logs("MobclickAgent").contains("event COURSE_DETAIL_SHARE_EVENT"));
    }

    @Test
    public void crashReportingStartsWithTheAppAndTakesCaughtExceptions() {
        // This registration was logged at application start, before the test cleared the log.
        assertTrue(logs("CrashReport").contains("init appId=YOUR_BUGLY_APP_ID"));
        ShadowLog.clear();
        // The message is wrapped in a RuntimeException carrying it and reported once.
        BuglyHelper.postCatchedException("lost the video position");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("CrashReport");
        assertEquals(1, items.size());
        assertTrue(items.get(0).throwable instanceof RuntimeException);
        assertEquals("lost the video position", items.get(0).throwable.getMessage());
    }

    @Test
    public void analyticsTimesEngineScreensAndRecordsTabEvents() {
        AppTestSupport.signIn();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The home tab is an engine screen, and its extend class name is the page name used for
        // timing.
        String home = "com.valdador.yikao.ui.extend.listmodel.HomeExtend";
        assertTrue(logs("MobclickAgent").contains("page start " + home));

        controller.get().findViewById(R.id.id_home_tab_course).performClick();
        controller.get().findViewById(R.id.id_home_tab_service).performClick();
        // Pausing ends the home page's timing.
        controller.pause();
        List<String> events = logs("MobclickAgent");
        assertTrue(events.toString(), events.containsAll(Arrays.asList("event HOME_NAV_COURSE_PAGE",
                "event HOME_NAV_SERVICE_PAGE", "page end " + home)));
    }

    /** Opens course 101's detail signed out, as a promotion of type 5 does, once its data is shown. */
    private static Activity openCourseDetail() {
        // FILERAWNAMEMODEL picks the course_detail_content model, and courseId picks the course.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPageModelActivity.class);
        intent.putExtra("FILERAWNAMEMODEL", "course_detail_content");
        intent.putExtra("courseId", 101);
        Activity detail = AppTestSupport.launch(intent).get();
        TextView name = detail.findViewById(R.id.course_name_view);
        AppTestSupport.waitUntil(() -> "中医执业医师·基础精讲班".contentEquals(name.getText()));
        // Drops intents started while the detail loaded.
        drainStarted();
        return detail;
    }

    private static void drainStarted() {
        // Ends only when nextStarted returns null, that is, when the queue is empty.
        while (AppTestSupport.nextStarted() != null) {
            // screens started before the tap are not what these tests look at
        }
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Lines come in depth-first view order; buttons count too, since they are TextViews.
     */
    private static List<String> texts(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    /**
     * A TextView adds its text and stops the descent; a ViewGroup recurses into its children in
     * index order; any other view adds nothing.
     */
    private static void collect(View view, List<String> lines) {
        if (view instanceof TextView) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }
}
