/*
 * Robolectric tests walk the sign-in screens against the mock server. They start from
 * checkLoginGoto, which returns false for a user with no login and starts the login screen.
 * requestCode types a phone, clicks send and polls the server's SMS record for the code; type
 * finds inputs by view tag. The tests cover phone-code login and its survival across a new
 * process, and login through qq_login_view, which first binds a phone and later signs in directly.
 * They also cover rejected input with its toasts, the countdown timer ending when the screen is
 * destroyed, and a stored token that sends the app back to login.
 */
package com.valdador.moduleuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.moduleuser.extend.model.account.BaseAccountModelExtend;
import com.valdador.server.MockServer;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in flows as a new user meets them: phone + SMS code, QQ with phone binding, the verify rules and server errors,
 * the stored user across a restart, and a lapsed token.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * A valid phone number; its last four digits appear in the default nickname checked after
     * login.
     */
    private static final String PHONE = "13912345678";

    private MockServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** The login screen as the app opens it for a user who is not signed in. */
    private Activity openLoginScreen() {
        // False means not signed in; the call also starts the login screen, which awaitStarted
        // picks up.
        assertFalse(UserInfoManager.getInstance().checkLoginGoto(app));
        return AppTestSupport.launch(AppTestSupport.awaitStarted()).get();
    }

    private static void type(Activity screen, String tag, String text) {
        ((EditText) screen.getWindow().getDecorView().findViewWithTag(tag)).setText(text);
    }

    /** Asks for a code for the phone and answers the code the server sent (read from its log). */
    private String requestCode(Activity screen, String phone) {
        type(screen, "phone", phone);
        screen.findViewById(R.id.get_security_code_view).performClick();
        // The code is sent asynchronously, so this polls the server's record until one exists for
        // the phone.
        AppTestSupport.waitUntil(() -> server.getLastSmsCode(phone) != null);
        return server.getLastSmsCode(phone);
    }

    private static void assertMainScreen(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        AppTestSupport.launch(intent);
    }

    @Test
    public void phoneLoginReachesMainAndSurvivesRestart() throws Exception {
        Activity login = openLoginScreen();
        login.findViewById(R.id.use_phone_login_view).performClick();
        Intent phoneIntent = AppTestSupport.awaitStarted();
        assertEquals("use_phone_login", phoneIntent.getStringExtra("FILERAWNAMEMODEL"));
        // Choosing phone login finishes the choice screen behind it.
        assertTrue(login.isFinishing());

        Activity phoneScreen = AppTestSupport.launch(phoneIntent).get();
        String code = requestCode(phoneScreen, PHONE);
        Button send = phoneScreen.findViewById(R.id.get_security_code_view);
        // After a send, the button disables itself and counts down, its text ending in the resend
        // suffix.
        AppTestSupport.waitUntil(() -> !send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重发"));

        type(phoneScreen, "code", code);
        phoneScreen.findViewById(R.id.login_view).performClick();
        assertMainScreen(AppTestSupport.awaitStarted());
        assertTrue(phoneScreen.isFinishing());
        String token = UserInfoManager.getInstance().getUserToken();

        // The nickname and token must come back from storage in a fresh process.
        AppTestSupport.newProcess();
        UserInfo stored = UserInfoManager.getInstance().getUserInfo();
        assertEquals("考生5678", stored.getNickname());
        assertEquals(token, stored.getToken());
    }

    @Test
    public void qqWithoutPhoneBindsThenSignsIn() {
        Activity login = openLoginScreen();
        login.findViewById(R.id.qq_login_view).performClick();
        Intent bindIntent = AppTestSupport.awaitStarted();
        assertEquals(R.raw.bind_phone_login, bindIntent.getIntExtra("FILENAMEMODEL", 0));
        // An account with no bound phone goes to bind_phone_login with a temporary token prefixed
        // bind-.
        assertTrue(bindIntent.getStringExtra("userToken").startsWith("bind-"));

        Activity bind = AppTestSupport.launch(bindIntent).get();
        type(bind, "code", requestCode(bind, PHONE));
        bind.findViewById(R.id.login_view).performClick();
        assertMainScreen(AppTestSupport.awaitStarted());
        UserInfo bound = UserInfoManager.getInstance().getUserInfo();
        assertEquals("QQ user", bound.getNickname());

        // Bound now: the same QQ account signs in directly.
        UserInfoManager.getInstance().clearUserInfo();
        // Drops one pending started intent so the awaitStarted inside openLoginScreen gets the
        // intent it triggers.
        AppTestSupport.nextStarted();
        Activity again = openLoginScreen();
        again.findViewById(R.id.qq_login_view).performClick();
        assertMainScreen(AppTestSupport.awaitStarted());
        // The same uid shows the direct sign-in reached the account bound above.
        assertEquals(bound.getUid(), UserInfoManager.getInstance().getUserInfo().getUid());
    }

    @Test
    public void badInputIsStoppedWithItsMessage() throws Exception {
        Activity login = openLoginScreen();
        login.findViewById(R.id.use_phone_login_view).performClick();
        ActivityController<Activity> phone = AppTestSupport.launch(AppTestSupport.awaitStarted());
        Activity phoneScreen = phone.get();
        Button send = phoneScreen.findViewById(R.id.get_security_code_view);

        send.performClick();
        // Advances the clock so the toast from the empty phone is shown before it is read.
        AppTestSupport.advance(500);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(phoneScreen, "phone", "12345");
        send.performClick();
        AppTestSupport.advance(500);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // An invalid phone never reaches the server.
        assertNull(server.getLastSmsCode("12345"));

        String code = requestCode(phoneScreen, PHONE);
        // Changes only the first digit, to 2 if it was 1 and to 1 otherwise, so the code keeps its
        // length but is wrong; for example 1234 becomes 2234.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        type(phoneScreen, "code", wrong);
        phoneScreen.findViewById(R.id.login_view).performClick();
        AppTestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code starts no screen and leaves the user signed out.
        assertNull(AppTestSupport.nextStarted());
        assertFalse(UserInfoManager.getInstance().isLogin());

        // Leaving the screen mid-countdown also ends the countdown's timer.
        Field field = BaseAccountModelExtend.class.getDeclaredField("timer");
        field.setAccessible(true);
        // Reads the countdown's Timer from the screen's base extend by reflection, which ties the
        // test to the field name timer.
        Timer timer = (Timer) field.get(((ModelActivity) phoneScreen).getBaseExtend());
        phone.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException once the timer is cancelled, which is how
        // the test sees that destroy cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void lapsedTokenLandsOnLoginScreen() {
        UserInfo user = new UserInfo();
        user.setUid(10001);
        user.setToken("lapsed-token");
        // Saves a user whose token the mock server is expected to refuse, so no login flow runs
        // first.
        UserInfoManager.getInstance().saveUserInfo(user);

        AppTestSupport.launch(new Intent(app, MainActivity.class));
        Intent next = AppTestSupport.awaitStarted();
        assertEquals(ModelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.raw.qq_wx_login, next.getIntExtra("FILENAMEMODEL", 0));
        // Landing on the login screen also clears the stored user.
        assertFalse(UserInfoManager.getInstance().isLogin());
    }
}
