/*
 * Tests SplashActivity started as the launcher starts it. The splash fetches a promotion from the
 * local MockServer, shows or hides its skip label, counts down, then starts the guide, login or
 * MainActivity. Each test begins from a reset server and process. guideSeen writes the guide flag
 * so a run skips the guide, and a stored user decides between login and main. server.setSplash
 * replaces the served promotion list with an empty array, null, or one built by promotion in the
 * seed's shape. Timing is checked both by the wall clock and by SystemClock, which follows
 * Robolectric's looper.
 */
package com.valdador.yikao;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.request.Request;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;
import com.valdador.moduleactivity.dao.RequestSplashDao;
import com.valdador.server.MockServer;
import com.valdador.yikao.ui.activity.MainActivity;
import com.valdador.yikao.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The splash asks the server for its promotion, counts it down or skips it, and routes onward. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Set anew in setUp for each test, so a test can change the served promotion.
     */
    private MockServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    static void guideSeen() {
        // Writes 1, the value the guide stores on its start tap, so the splash routes past the
        // guide.
        SharedPreferencesUtil.newInstance(RuntimeEnvironment.getApplication(), "GUIDANCENAME").put("GUIDANCEVERSIONKEY", 1);
    }

    /** Starts the splash as the launcher does. */
    static SplashActivity startSplash() {
        // Built as a launcher intent, with ACTION_MAIN and CATEGORY_LAUNCHER, because the splash
        // is started from the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** A promotion of course 101 like the seed's, with the given skip flag and display time. */
    private static JSONArray promotion(int canJump, int displayTime) {
        // can_jump and display_time are spliced into the JSON text. Type 5 with content 101 is the
        // promotion that the last test expects to open course 101.
        return JSON.parseArray("[{\"type\": 5, \"content\": \"101\", \"can_jump\": " + canJump + ", \"display_time\": "
                + displayTime + ", \"imgurl\": \"http://127.0.0.1:8088/files/img/splash.png\"}]");
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstRunCountsThePromotionDownThenOpensTheGuide() {
        long start = System.currentTimeMillis();
        SplashActivity splash = startSplash();
        final TextView jump = splash.findViewById(R.id.id_splash_jump_view);
        final List<String> labels = new ArrayList<>();
        final Intent[] next = new Intent[1];
        // Each pass records the skip label's text while it is visible and not yet seen, and the
        // wait ends once any activity start is queued.
        AppTestSupport.waitUntil(() -> {
            if (jump.isShown() && !labels.contains(jump.getText().toString())) {
                labels.add(jump.getText().toString());
            }
            return (next[0] = AppTestSupport.nextStarted()) != null;
        });
        // Both countdown labels, for 3 and for 2, must have appeared, and at least 1900 ms of wall
        // time must have passed.
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("点击跳过 3", "点击跳过 2")));
        assertTrue(System.currentTimeMillis() - start >= 1900);
        assertEquals(R.raw.guidance, next[0].getIntExtra("FILENAMEMODEL", -1));
        // On a first run the splash starts only the guide and then finishes.
        assertTrue(splash.isFinishing());
        assertNull(AppTestSupport.nextStarted());

        // The splash request on its own, as RequestSplashDao sends it.
        RequestSplashDao.newInstance(splash).execRequest();
    }

    @Test
    public void withoutPromotionOrOnErrorGoesOnAfterASecondToLoginOrMain() {
        guideSeen();
        // An empty list is the case with no promotion, in which the skip label stays hidden.
        server.setSplash(new JSONArray());
        SplashActivity splash = startSplash();
        long start = SystemClock.uptimeMillis();
        Intent login = AppTestSupport.awaitStarted();
        // uptimeMillis follows the looper clock that waitUntil moves in 50 ms steps, so the
        // one-second delay is measured in the app's own clock.
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        assertFalse(splash.findViewById(R.id.id_splash_jump_view).isShown());
        assertEquals(R.raw.qq_wx_login, login.getIntExtra("FILENAMEMODEL", -1));
        assertNull(AppTestSupport.nextStarted());
        Activity loginScreen = AppTestSupport.launch(login).get();
        for (int id : new int[]{R.id.qq_login_view, R.id.wx_login_view, R.id.use_phone_login_view}) {
            assertTrue(loginScreen.findViewById(id).isShown());
        }

        AppTestSupport.signIn();
        // A null list is the error case the test name covers. It must still wait a second and then
        // go to main for the stored user.
        server.setSplash(null);
        startSplash();
        start = SystemClock.uptimeMillis();
        Intent main = AppTestSupport.awaitStarted();
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        assertOpens(MainActivity.class, main);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(AppTestSupport.nextStarted());
    }

    @Test
    public void skipShowsOnlyWhenAllowedLeavesAtOnceAndStopsTheCountdown() throws Exception {
        guideSeen();
        AppTestSupport.signIn();
        // The seed's promotion allows skipping, so the skip label appears.
        final TextView jump = startSplash().findViewById(R.id.id_splash_jump_view);
        AppTestSupport.waitUntil(jump::isShown);
        // The tap must start MainActivity at once, without waiting out the countdown.
        jump.performClick();
        assertOpens(MainActivity.class, AppTestSupport.nextStarted());
        // 50 rounds of 50 ms of looper time and 50 ms of sleep give 2.5 s on both clocks. A second
        // start after that would mean the countdown kept running.
        for (int i = 0; i < 50; i++) {
            AppTestSupport.advance(50);
            Thread.sleep(50);
        }
        assertNull(AppTestSupport.nextStarted());

        // With can_jump set to 0, the skip label must stay hidden for the whole display, up to the
        // next start.
        server.setSplash(promotion(0, 2));
        final TextView hidden = startSplash().findViewById(R.id.id_splash_jump_view);
        final boolean[] shown = new boolean[1];
        // The |= keeps shown[0] true once the label has been seen on any pass, and the wait ends
        // when a start is queued.
        AppTestSupport.waitUntil(() -> (shown[0] |= hidden.isShown()) || AppTestSupport.nextStarted() != null);
        assertFalse(shown[0]);
    }

    /** Waits until the splash shows the promotion's image (Glide's request for it has completed). */
    private static void awaitImage(SplashActivity splash) {
        final ImageView image = splash.findViewById(R.id.id_splash_image_view);
        // Glide keeps its Request in the view's tag, and the image counts as shown once that
        // request reports complete.
        AppTestSupport.waitUntil(() -> image.getTag() instanceof Request && ((Request) image.getTag()).isComplete());
    }

    @Test
    public void tappingThePromotionImageOpensItsTargetBehindTheLoginGate() {
        guideSeen();
        // A ten-second display keeps the countdown from ending before the image is tapped.
        server.setSplash(promotion(1, 10));
        SplashActivity splash = startSplash();
        awaitImage(splash);
        splash.findViewById(R.id.id_splash_image_view).performClick();
        // With no stored user, the image tap starts only the login screen.
        assertEquals(R.raw.qq_wx_login, AppTestSupport.nextStarted().getIntExtra("FILENAMEMODEL", -1));
        assertNull(AppTestSupport.nextStarted());

        AppTestSupport.signIn();
        splash = startSplash();
        awaitImage(splash);
        splash.findViewById(R.id.id_splash_image_view).performClick();
        // With a stored user the tap starts the course detail of 101 first. MainActivity is queued
        // behind it, so it lies beneath the detail.
        Intent target = AppTestSupport.nextStarted();
        assertOpens(MultiPageModelActivity.class, target);
        assertEquals("course_detail_content", target.getStringExtra("FILERAWNAMEMODEL"));
        assertEquals(101, target.getIntExtra("courseId", 0));
        assertOpens(MainActivity.class, AppTestSupport.nextStarted());
    }
}
