/*
 * Runs the first-run guide from a launcher start of the splash and checks the flag the guide
 * stores in the GUIDANCENAME preferences. With an empty promotion list the splash moves straight
 * on, and while the flag is 0 its next screen is the guide. The single test covers three runs. On
 * the first run with no user, the guide leads to login. On the second run the guide is skipped.
 * With a signed-in user and the flag cleared, the guide shows again and ends at MainActivity.
 */
package com.valdador.yikao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first-run guide shows its pages, stores at its last step that it was seen and goes on as the splash. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    @Before
    public void setUp() throws Exception {
        // An empty JSONArray means no promotion, so the splash does not count one down before
        // routing.
        AppTestSupport.server().setSplash(new JSONArray());
    }

    private static SharedPreferencesUtil guidePrefs() {
        return SharedPreferencesUtil.newInstance(RuntimeEnvironment.getApplication(), "GUIDANCENAME");
    }

    /** Opens the guide the splash asks for, checks its pages and taps the start button of its last step. */
    private static Activity openGuideAndStart(Intent guide) {
        // The default of -1 cannot equal a raw id, so a missing extra fails.
        assertEquals(R.raw.guidance, guide.getIntExtra("FILENAMEMODEL", -1));
        Activity screen = AppTestSupport.launch(guide).get();
        for (int title : new int[]{R.string.model_guide_title_1, R.string.model_guide_title_2, R.string.model_guide_title_3}) {
            assertTrue(hasShownText(screen, screen.getString(title)));
        }
        // The flag is still 0 while the guide shows; the start tap below is the step that must
        // write it.
        assertEquals(0, guidePrefs().get("GUIDANCEVERSIONKEY", 0));
        screen.findViewById(R.id.guidance_start_view).performClick();
        return screen;
    }

    private static boolean hasShownText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // isShown() is true only if the view and all its ancestors are visible, so text
            // sitting in hidden views does not count.
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void guideShowsOnceThenGoesToLoginOrMain() {
        SplashActivityTest.startSplash();
        Activity guide = openGuideAndStart(AppTestSupport.awaitStarted());
        Intent login = AppTestSupport.awaitStarted();
        assertEquals(R.raw.qq_wx_login, login.getIntExtra("FILENAMEMODEL", -1));
        // After the start tap the flag reads 1, the guide is finishing, and login is the only
        // activity started.
        assertEquals(1, guidePrefs().get("GUIDANCEVERSIONKEY", 0));
        assertTrue(guide.isFinishing());
        assertNull(AppTestSupport.nextStarted());

        SplashActivityTest.startSplash();
        assertEquals(R.raw.qq_wx_login, AppTestSupport.awaitStarted().getIntExtra("FILENAMEMODEL", -1));

        AppTestSupport.signIn();
        // Removing the key makes get() fall back to 0, so the guide is due again on the next
        // launch.
        guidePrefs().remove("GUIDANCEVERSIONKEY");
        SplashActivityTest.startSplash();
        openGuideAndStart(AppTestSupport.awaitStarted());
        Intent main = AppTestSupport.awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen must be started with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
