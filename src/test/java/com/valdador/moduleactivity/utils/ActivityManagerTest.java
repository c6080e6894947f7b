/*
 * Calls ActivityManager.gotoActivityInfo from a bare Activity with promotions of each type, then
 * reads the one intent each call started. A signed-in user gets a screen for every type except 1,
 * and each call logs one click event under the MobclickAgent tag. Without a user, only the login
 * screen opens and no click is logged. clicksLogged counts log lines, so the label passed as the
 * source must match the one it looks for.
 */
package com.valdador.moduleactivity.utils;

import android.app.Activity;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.valdador.moduleactivity.R;
import com.valdador.moduleactivity.entity.ActivityInfo;
import com.valdador.yikao.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A tapped promotion opens the screen its type names, behind the login gate, and is logged. */
@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

    /**
     * A bare Activity is built fresh for each test, giving gotoActivityInfo a context that is not
     * one of the app's screens.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent open(int type, String content) {
        ActivityInfo info = new ActivityInfo();
        info.setType(type);
        info.setContent(content);
        // SPLASH_ACTIVITY is the source label; it shows up in the logged click and in the chat
        // comment.
        ActivityManager.gotoActivityInfo(host, info, "SPLASH_ACTIVITY");
        // Returns null when the call started nothing, as for type 1.
        return AppTestSupport.nextStarted();
    }

    private static int clicksLogged() {
        int clicks = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // Only this exact message counts, so clicks logged with another label or tag are
            // ignored.
            clicks += item.msg.equals("event ACTIVITY_CLICK_EVENT label=SPLASH_ACTIVITY") ? 1 : 0;
        }
        return clicks;
    }

    @Test
    public void eachTypeOpensItsScreenForASignedInUser() {
        AppTestSupport.signIn();
        // Type 1 opens nothing, yet it is still logged: the final count is 7 clicks for 7 calls.
        assertNull(open(1, ""));

        Intent web = open(2, "https://www.example.com/exam/outline");
        assertEquals(ModelActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(R.raw.custom_webview, web.getIntExtra("FILENAMEMODEL", -1));
        assertEquals("https://www.example.com/exam/outline", web.getStringExtra("WEBURLPATH"));

        Intent online = open(3, "");
        assertEquals(MultiPageModelActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("course_content", online.getStringExtra("FILERAWNAMEMODEL"));

        Intent small = open(4, "");
        assertEquals(ListModelActivity.class.getName(), small.getComponent().getClassName());
        assertEquals("small_course", small.getStringExtra("FILERAWNAMEMODEL"));

        Intent detail = open(5, "101");
        assertEquals("course_detail_content", detail.getStringExtra("FILERAWNAMEMODEL"));
        // For type 5 the content string becomes the int courseId extra, so "101" gives 101.
        assertEquals(101, detail.getIntExtra("courseId", 0));

        // Type 6 is launched, not just inspected, to prove it lands on the class page with its
        // sign-up button shown.
        Activity apply = AppTestSupport.launch(open(6, "")).get();
        assertTrue(apply.findViewById(R.id.apply_ftf_class_view).isShown());

        Intent chat = open(7, "kefu");
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        Map<?, ?> client = (Map<?, ?>) chat.getSerializableExtra(MQConversationActivity.EXTRA_CLIENT_INFO);
        // The chat comment joins the content and the source label with an underscore.
        assertEquals("kefu_SPLASH_ACTIVITY", client.get("comment"));
        assertEquals(7, clicksLogged());
    }

    @Test
    public void withoutUserOnlyTheLoginScreenOpens() {
        Intent login = open(5, "101");
        assertEquals(R.raw.qq_wx_login, login.getIntExtra("FILENAMEMODEL", -1));
        // The gate starts the login screen and nothing after it, and logs no click.
        assertNull(AppTestSupport.nextStarted());
        assertEquals(0, clicksLogged());
    }
}
