/*
 * Robolectric tests drive the course detail screen against the mock server. openDetail launches
 * the multi-page detail with the course_detail_content model and a course id, then waits until the
 * bottom bar shows, which marks the server's answer as drawn. sectionRow builds a row of the
 * second page's expandable list through its adapter. tap drains the queue of started intents
 * before clicking, so the intent it returns is the one that click started. PlayCourseHourTest
 * reuses all three helpers to reach the player.
 */
package com.valdador.modulecourse;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.valdador.applibrary.ui.view.webview.MyWebView;
import com.valdador.yikao.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's detail, its introduction and sections pages, the buy bar and the consult and share actions. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with the mock server set up and a user signed in, so the detail's
        // requests have answers.
        AppTestSupport.server();
        AppTestSupport.signIn();
    }

    /** Opens the detail of a course as a tap in a course list does, once the server has answered. */
    static MultiPageModelActivity openDetail(int courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPageModelActivity.class)
                .putExtra("FILENAMEMODEL", R.raw.course_detail_content).putExtra("courseId", courseId);
        final MultiPageModelActivity detail = AppTestSupport.<MultiPageModelActivity>launch(intent).get();
        // Waiting on the bottom bar, not just the launch, matters because the detail fills in
        // after the server answers; views read earlier would still be empty.
        AppTestSupport.waitUntil(() -> detail.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The section row (chapter group, section child) as the sections page draws it. */
    static View sectionRow(MultiPageModelActivity detail, int group, int child) {
        MultiPageModelView pages = detail.getCommonModelView();
        // Index 1 is the sections page of the detail; the cast fails if the model puts another
        // view type at that index.
        ExpandableListView list = ((ListModelBaseView) pages.getViews().get(1)).getMainView();
        // Passing no convertView makes the adapter build a fresh row, so the row's data and click
        // handlers can be checked without scrolling it on screen.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /**
     * Returns the intent started by clicking the view with the given id inside view, or null when
     * the click starts none.
     */
    static Intent tap(View view, int id) {
        // nextStarted pops one intent per call, and the empty loop drains them until null, so a
        // stale intent from an earlier step is never taken as this click's result.
        while (AppTestSupport.nextStarted() != null) {
            // drop what was started before
        }
        view.findViewById(id).performClick();
        return AppTestSupport.nextStarted();
    }

    @Test
    public void detailShowsTheCourseItsPagesAndActions() {
        MultiPageModelActivity detail = openDetail(102);
        assertEquals("中医执业医师·中医诊断学专项", ((TextView) detail.findViewById(R.id.course_name_view)).getText().toString());
        // The buy button shows its label with the price on a second line, written as a double
        // (480.0).
        assertEquals("立即购买\n￥480.0", ((TextView) detail.findViewById(R.id.now_buy_view)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buy_course_layout).getVisibility());

        WebView web = ((MyWebView) detail.findViewById(R.id.id_mywebview)).getWebView();
        // The introduction's web view loads the server's web detail URL ending in the course id;
        // the double slash is part of the expected value, so any change in how the URL is joined
        // fails here.
        assertEquals("https://api.course-host.example//course/WebDetail/CourseId/102", shadowOf(web).getLastLoadedUrl());

        // Sections: the first chapter is open; a free section carries its tag and its URL to the player.
        MultiPageModelView pages = detail.getCommonModelView();
        ExpandableListView list = ((ListModelBaseView) pages.getViews().get(1)).getMainView();
        // The first chapter is expected open without a click.
        assertTrue(list.isGroupExpanded(0));
        View free = sectionRow(detail, 0, 0);
        assertEquals(View.VISIBLE, free.findViewById(R.id.free_tag_view).getVisibility());
        // The free row starts the player screen with play_course_hour, the course and section ids,
        // and its video URL.
        Intent play = tap(free, R.id.course_hour_section_layout);
        assertEquals(ListModelActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(R.raw.play_course_hour, play.getIntExtra("FILENAMEMODEL", 0));
        assertEquals(102, play.getIntExtra("courseId", 0));
        assertEquals(10201, play.getIntExtra("sectionId", 0));
        assertEquals("http://127.0.0.1:8088/files/video/10201.mp4", play.getStringExtra("videoUrl"));
        View paid = sectionRow(detail, 0, 1);
        assertEquals(View.GONE, paid.findViewById(R.id.free_tag_view).getVisibility());
        play = tap(paid, R.id.course_hour_section_layout);
        assertEquals(10202, play.getIntExtra("sectionId", 0));
        // A paid section's intent carries no video URL, so the player must get one from the
        // server, as PlayCourseHourTest checks.
        assertNull(play.getStringExtra("videoUrl"));

        // Consult opens the chat about this course; share opens the share panel.
        Intent chat = tap(detail.getWindow().getDecorView(), R.id.open_service_layout);
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The client info map given to the chat screen holds the course name under its own key.
        Map<?, ?> info = (Map<?, ?>) chat.getSerializableExtra(MQConversationActivity.EXTRA_CLIENT_INFO);
        assertEquals("中医执业医师·中医诊断学专项", info.get("课程名称"));
        // The log is cleared first so the check below sees only what this click logs; sharing is
        // checked through the ShareAction log tag, not a started intent.
        ShadowLog.clear();
        detail.findViewById(R.id.share_stykao_layout).performClick();
        assertFalse(ShadowLog.getLogsForTag("ShareAction").isEmpty());
    }
}
