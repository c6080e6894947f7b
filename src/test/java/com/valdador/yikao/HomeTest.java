/*
 * Checks the home tab of MainActivity against the local MockServer's seed data, covering the
 * header's banner, tag grid and ticker, the course feed of the user's category, and the screens
 * that taps open. Each test resets the server and the process through MainActivityTest.startMain
 * or AppTestSupport.server, stores a user, and waits for the home list's first load. drainStarted
 * empties Robolectric's queue of started activities before a tap, so nextStarted afterwards
 * returns only what that tap started. All loading is moved along by pumping the main looper with
 * waitUntil and advance.
 */
package com.valdador.yikao;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.server.MockServer;
import com.valdador.applibrary.ui.view.textview.VerticalTextview;
import com.valdador.modulecourse.entity.CourseInfo;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (banner, tags, ticker, the course feed of the user's category) and its shortcut tags.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheServersDataAndOpensCoursesAndBannerTargets() throws Exception {
        MainActivity main = MainActivityTest.startMain();
        ListModelBaseView list = MainActivityTest.homeList(main);
        View header = MainActivityTest.homeHeader(main);
        // The banner view holds its ViewPager as its first child. The pager's adapter is only set
        // once the banner data has arrived, hence the null check in the wait below.
        final ViewPager banner = (ViewPager) ((ViewGroup) header.findViewById(R.id.banner_view)).getChildAt(0);
        final VerticalTextview ticker = header.findViewById(R.id.id_notice_affiche);
        final List<String> announce = Arrays.asList("基础精讲班限时优惠, 立减300元", "2025年医师资格考试报名时间公布", "适宜技术小课堂每周更新");
        // Waits for six banner pages and for the ticker to show one of the three seeded notices.
        AppTestSupport.waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 6
                && announce.contains(String.valueOf(((TextView) ticker.getCurrentView()).getText())));
        // A change of the grid's data takes the header off the window and back: the ticker goes on turning.
        list.getAdapter().notifyDataSetChanged();
        // After the data change and 100 ms of looper time, the ticker's text must still change
        // later on. This shows it kept turning after the header was detached and reattached.
        AppTestSupport.advance(100);
        final String shown = String.valueOf(((TextView) ticker.getCurrentView()).getText());
        AppTestSupport.waitUntil(() -> !shown.equals(String.valueOf(((TextView) ticker.getCurrentView()).getText())));
        // The header's tag grid holds four tags, the positions 0 to 3 that clickTag uses.
        assertEquals(4, ((GridView) header.findViewById(R.id.id_home_grid_view)).getAdapter().getCount());
        // The feed is the courses of category 111.
        assertEquals(Arrays.asList(101, 102, 103), courseIds(list));
        drainStarted();

        // The first course cell follows the header row of two cells.
        GridView grid = list.getMainView();
        // performItemClick with a null view and id 0 still reaches the grid's item listener.
        // Position 2 must map to course 101.
        grid.performItemClick(null, 2, 0);
        Intent detail = AppTestSupport.nextStarted();
        assertEquals(MultiPageModelActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(R.raw.course_detail_content, detail.getIntExtra("FILENAMEMODEL", -1));
        assertEquals(101, detail.getIntExtra("courseId", -1));

        // The first banner is a web page.
        ((View) banner.getAdapter().instantiateItem(new FrameLayout(main), 0)).performClick();
        // instantiateItem builds banner page 0 into a throwaway FrameLayout, and tapping that page
        // queues the start read here.
        Intent web = AppTestSupport.nextStarted();
        assertEquals(ModelActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(R.raw.custom_webview, web.getIntExtra("FILENAMEMODEL", -1));
        assertEquals("https://www.example.com/exam/outline", web.getStringExtra("WEBURLPATH"));
    }

    @Test
    public void tagsOpenTheirScreens() throws Exception {
        MainActivity main = MainActivityTest.startMain();
        drainStarted();

        // Tag positions follow the seed's tag order: 0 is online courses, 1 small courses, 2
        // offline classes, 3 not yet built.
        Intent online = clickTag(main, 0);
        assertEquals(MultiPageModelActivity.class.getName(), online.getComponent().getClassName());
        assertEquals(R.raw.course_content, online.getIntExtra("FILENAMEMODEL", -1));
        assertEquals("在线课程", online.getStringExtra("TITLENAMEMODEL"));

        Intent small = clickTag(main, 1);
        assertEquals(ListModelActivity.class.getName(), small.getComponent().getClassName());
        assertEquals(R.raw.small_course, small.getIntExtra("FILENAMEMODEL", -1));
        assertEquals("中医适宜技术", small.getStringExtra("TITLENAMEMODEL"));

        // The user has a category, so the offline classes open.
        Intent offline = clickTag(main, 2);
        assertEquals(ModelActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(R.raw.apply_ftf_class_detail, offline.getIntExtra("FILENAMEMODEL", -1));

        // Tag 3 starts nothing and only shows the in-development toast.
        assertEquals(null, clickTag(main, 3));
        assertEquals(main.getString(R.string.FUNCTION_DEVELOPMENT), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACategoryTheFeedIsPagedOverAllCoursesAndOfflineClassesAskForOne() throws Exception {
        // This test calls server() itself because it signs in a new user from the server rather
        // than the seeded one.
        MockServer server = AppTestSupport.server();
        // A new user, who has chosen no category yet.
        AppTestSupport.post("user/sendsms", "phone=13900000002");
        // The login reply is an envelope whose data object is the new UserInfo. getLastSmsCode
        // reads the code the server issued to that phone in the step above.
        JSONObject user = AppTestSupport.post("user/codelogin", "phone=13900000002&code=" + server.getLastSmsCode("13900000002"));
        UserInfoManager.getInstance().saveUserInfo(user.getJSONObject("data").toJavaObject(UserInfo.class));
        MainActivity main = MainActivityTest.startMainSignedIn();
        final ListModelBaseView list = MainActivityTest.homeList(main);
        // With no category chosen, the title bar's label shows the choose-category hint instead of
        // a category name.
        TextView label = (TextView) ((View) list.getTitleBarView()).findViewById(R.id.classify_text_view);
        assertEquals(main.getString(R.string.choose_classify_hint), label.getText().toString());
        // The first page holds 10 courses. One load-more brings the total to 12, and a pull-down
        // refresh goes back to the first page of 10.
        assertEquals(10, list.getDatas().size());

        list.onLoadingMore();
        AppTestSupport.waitUntil(() -> list.getDatas().size() == 12);
        list.onDownPullRefresh();
        AppTestSupport.waitUntil(() -> list.getDatas().size() == 10);

        drainStarted();
        assertEquals(null, clickTag(main, 2));
        assertEquals(main.getString(R.string.choose_classify_hint), ShadowToast.getTextOfLatestToast());
        // Without a category, the offline tag starts no screen. It shows the hint toast and opens
        // a popup window instead.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aCategoryWithoutCoursesShowsTheEmptyStateWhoseTapReloads() throws Exception {
        AppTestSupport.server();
        // 322 has small courses only.
        AppTestSupport.signIn(322, "推拿主治");
        // The server's record is also set to 322, so it matches the category stored locally.
        AppTestSupport.post("user/setcategory", "category=322");
        MainActivity main = MainActivityTest.startMainSignedIn();
        final ListModelBaseView list = MainActivityTest.homeList(main);
        final View reload = MainActivityTest.homeHeader(main).findViewById(R.id.reload_view);
        // With no courses, the header's reload view is visible and carries the no-data message.
        assertEquals(0, list.getDatas().size());
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(main.getString(R.string.not_data_message),
                ((TextView) reload.findViewById(R.id.id_reload_message)).getText().toString());

        // The server's category is switched to 111 before the tap. The reload must then fill the
        // list with three courses and hide the reload view.
        AppTestSupport.post("user/setcategory", "category=111");
        reload.performClick();
        AppTestSupport.waitUntil(() -> list.getDatas().size() == 3);
        assertEquals(View.GONE, reload.getVisibility());
    }

    /**
     * Returns the ids of the list's data in order. Every item is cast to CourseInfo, so data of
     * any other type throws ClassCastException.
     */
    static List<Integer> courseIds(ListModelBaseView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object course : list.getDatas()) {
            ids.add(((CourseInfo) course).getId());
        }
        return ids;
    }

    private static void drainStarted() {
        while (AppTestSupport.nextStarted() != null) {
            // started before the step under test
        }
    }

    /** Taps the tag at this position of the grid and answers the screen it opened, or null. */
    private static Intent clickTag(MainActivity main, int position) {
        // A null convertView makes the adapter inflate a fresh cell bound to the tag at this
        // position. Its home_item_layout is the view that is tapped.
        GridView tags = MainActivityTest.homeHeader(main).findViewById(R.id.id_home_grid_view);
        tags.getAdapter().getView(position, null, tags).findViewById(R.id.home_item_layout).performClick();
        // 100 ms of looper time lets a posted start or toast happen before the queue is read.
        AppTestSupport.advance(100);
        return AppTestSupport.nextStarted();
    }
}
