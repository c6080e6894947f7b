/*
 * Drives the User tab of MainActivity under Robolectric for the seeded signed-in user, then checks
 * which activity each entry asks to start and with which extras. setUp resets the local MockServer
 * and the UserInfoManager singleton, then stores the user, so the main screen shows that user when
 * it is built. The click helper empties Robolectric's queue of started activities before each tap,
 * so the intent it returns can only come from that tap. The service grid is checked row by row
 * against the same raw JSON the app reads.
 */
package com.valdador.moduleuser;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.Request;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.utillibrary.util.res.RawHelper;
import com.valdador.moduleuser.entity.ServiceCenterInfo;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The User tab of the main screen for a signed-in user: the stored user's name, the entries and the service grid.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @Before
    public void setUp() throws Exception {
        // server() resets the seed data and drops the UserInfoManager singleton, so the signIn()
        // after it stores the user through a fresh instance.
        AppTestSupport.server();
        AppTestSupport.signIn();
    }

    /**
     * Returns the intent of the activity this tap asked to start, or null when it started none.
     * The loop first empties the queue, so starts from before the tap, such as those from the tab
     * switch, are not taken for this tap's.
     */
    private static Intent click(View view) {
        while (AppTestSupport.nextStarted() != null) {
            // drop what the app started before this tap
        }
        view.performClick();
        return AppTestSupport.nextStarted();
    }

    @Test
    public void userTabShowsTheUserAndOpensEachEntry() {
        // setup() runs create, start and resume, so the tab bar exists before it is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.id_home_tab_user).performClick();
        // 100 ms of main-looper time lets the User fragment be shown and bind the stored nickname
        // before it is read.
        AppTestSupport.advance(100);
        assertEquals("考生0000", ((TextView) main.findViewById(R.id.nick_name_view)).getText().toString());
        // The avatar comes from the user's headimgurl on the server.
        View picture = main.findViewById(R.id.user_picture_view);
        // Glide keeps its Request in the view's tag. waitUntil pumps the looper until that request
        // reports complete, for up to ten seconds.
        AppTestSupport.waitUntil(() -> picture.getTag() instanceof Request && ((Request) picture.getTag()).isComplete());

        Intent myCourse = click(main.findViewById(R.id.my_course_layout));
        assertEquals(ListModelActivity.class.getName(), myCourse.getComponent().getClassName());
        // The default of 0 cannot equal a raw resource id, so a missing extra fails here.
        assertEquals(R.raw.my_course, myCourse.getIntExtra("FILENAMEMODEL", 0));
        assertEquals("我的课程", myCourse.getStringExtra("TITLENAMEMODEL"));

        String notYet = main.getString(R.string.FUNCTION_DEVELOPMENT);
        // Each of these three entries must start nothing and show only the in-development toast.
        // ShadowToast.reset() clears the previous toast, so the check sees this tap's.
        for (int id : new int[]{R.id.test_practice_layout, R.id.my_mistakes_layout, R.id.my_collect_layout}) {
            ShadowToast.reset();
            assertNull(click(main.findViewById(id)));
            assertEquals(notYet, ShadowToast.getTextOfLatestToast());
        }

        Intent settings = click(main.findViewById(R.id.settings_view));
        assertEquals(ModelActivity.class.getName(), settings.getComponent().getClassName());
        // Settings is named by its raw file name as a string, not by a resource id as the course
        // list is.
        assertEquals("settings", settings.getStringExtra("FILERAWNAMEMODEL"));

        // Each service-centre item opens its own page under its own name.
        List<ServiceCenterInfo> items = JSON.parseArray(RawHelper.newInstance(RuntimeEnvironment.getApplication())
                .readText(R.raw.user_service_center_data), ServiceCenterInfo.class);
        // The adapter must have exactly one row per item in user_service_center_data, which
        // fastjson parsed into ServiceCenterInfo above.
        GridView grid = main.findViewById(R.id.id_service_center_view);
        assertEquals(items.size(), grid.getAdapter().getCount());
        for (int i = 0; i < items.size(); i++) {
            // A null convertView makes the adapter inflate a fresh row bound to item i, with that
            // item's click listener.
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(items.get(i).getService_name(), ((TextView) item.findViewWithTag("service_name")).getText().toString());
            // For item i the page must carry that item's own URL and name. For example, the first
            // JSON entry's service_url must arrive as WEBURLPATH.
            Intent page = click(item.findViewById(R.id.service_center_layout));
            assertEquals(ModelActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(R.raw.custom_webview, page.getIntExtra("FILENAMEMODEL", 0));
            assertEquals(items.get(i).getService_url(), page.getStringExtra("WEBURLPATH"));
            assertEquals(items.get(i).getService_name(), page.getStringExtra("TITLENAMEMODEL"));
        }
    }
}
