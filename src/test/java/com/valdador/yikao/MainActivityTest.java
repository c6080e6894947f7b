package com.valdador.yikao;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.pelroria.commonlibrary.ui.fragment.base.BaseModelFragment;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's tabs and Back. Also holds what the home, category and notice tests share: the signed-in
 * seeded user and the started main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The main screen of the seeded user (category 111), once its home course list has come from the server. */
    public static MainActivity startMain() throws Exception {
        AppTestSupport.server();
        AppTestSupport.signIn(111, "中医执业医师");
        return startMainSignedIn();
    }

    /** The main screen of the user already stored, once the first load of the home list has ended. */
    public static MainActivity startMainSignedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListModelBaseView list = homeList(main);
        final View reload = homeHeader(main).findViewById(R.id.reload_view);
        AppTestSupport.waitUntil(() -> list.getDatas().size() > 0 || reload.isClickable());
        return main;
    }

    /** The header above the home course grid (banner, tags, ticker, reload view). */
    public static View homeHeader(MainActivity main) {
        GridView grid = homeList(main).getMainView();
        return grid.getAdapter().getView(0, null, grid);
    }

    /** The added fragment whose model file is raw, or null. */
    public static BaseModelFragment fragment(MainActivity main, int raw) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseModelFragment && f.getArguments().getInt("FILENAMEMODEL") == raw) {
                return (BaseModelFragment) f;
            }
        }
        return null;
    }

    public static ListModelBaseView homeList(MainActivity main) {
        return fragment(main, R.raw.home).getCommonModelView();
    }

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = startMain();
    }

    @Test
    public void tabsSwitchFragmentsAndServiceOpensChatKeepingTheTab() {
        assertFalse(fragment(main, R.raw.home).isHidden());
        assertTrue(fragment(main, R.raw.course_content).isHidden());
        assertNull(fragment(main, R.raw.found_page));
        assertNull(fragment(main, R.raw.user_page));

        tab(R.id.id_home_tab_course);
        assertFalse(fragment(main, R.raw.course_content).isHidden());
        // The course tab's multi-page view leaves the home fragment in place, hidden.
        assertTrue(fragment(main, R.raw.home).isAdded());
        assertTrue(fragment(main, R.raw.home).isHidden());

        tab(R.id.id_home_tab_discovery);
        assertFalse(fragment(main, R.raw.found_page).isHidden());
        assertTrue(fragment(main, R.raw.course_content).isHidden());

        tab(R.id.id_home_tab_user);
        assertFalse(fragment(main, R.raw.user_page).isHidden());
        assertTrue(fragment(main, R.raw.found_page).isHidden());

        while (AppTestSupport.nextStarted() != null) {
            // what the tabs themselves opened is not this test's
        }
        tab(R.id.id_home_tab_service);
        Intent chat = AppTestSupport.nextStarted();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(main.findViewById(R.id.id_home_tab_user).isSelected());
        assertFalse(main.findViewById(R.id.id_home_tab_service).isSelected());
        assertFalse(fragment(main, R.raw.user_page).isHidden());

        tab(R.id.id_home_tab_home);
        assertFalse(fragment(main, R.raw.home).isHidden());
        assertTrue(fragment(main, R.raw.user_page).isHidden());
        assertTrue(main.findViewById(R.id.id_home_tab_home).isSelected());
        assertFalse(main.findViewById(R.id.id_home_tab_user).isSelected());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        back();
        assertEquals("再按一次退出顺通医考", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The window is measured by the wall clock.
        Thread.sleep(2100);
        ShadowToast.reset();
        back();
        assertEquals("再按一次退出顺通医考", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        back();
        assertTrue(main.isFinishing());
    }

    private void back() {
        main.onBackPressed();
        AppTestSupport.advance(100);
    }

    private void tab(int id) {
        main.findViewById(id).performClick();
        AppTestSupport.advance(500);
    }
}
