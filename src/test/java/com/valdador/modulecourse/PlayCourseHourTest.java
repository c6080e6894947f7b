/*
 * Robolectric tests open the player screen through the course detail. openPlayer chains
 * CourseDetailTest.openDetail, sectionRow and tap to get the intent a section row starts, then
 * launches it. playing reads the video view's private videoUrl by reflection and serves as the
 * record of what the player was asked to play. The tests cover a free section playing at once, a
 * paid section of an unbought course refused with the server's toast, and a paid section of a
 * bought course playing the URL the server returns.
 */
package com.valdador.modulecourse;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.txvideo.view.VideoPlayView;
import com.valdador.yikao.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** A section plays when it is free or its course is bought; otherwise the server's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class PlayCourseHourTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.signIn();
    }

    /** Taps a section in a course's detail and opens the player screen it asks for. */
    public static ActivityController<ListModelActivity> openPlayer(int courseId, int chapter, int section) {
        Intent play = CourseDetailTest.tap(CourseDetailTest.sectionRow(CourseDetailTest.openDetail(courseId), chapter, section),
                R.id.course_hour_section_layout);
        // Returns the controller rather than the activity so callers can still drive the player's
        // lifecycle.
        return AppTestSupport.launch(play);
    }

    static ListModelActivity playFromDetail(int courseId, int chapter, int section) {
        return openPlayer(courseId, chapter, section).get();
    }

    /** The URL the player was last given (null before any). */
    public static String playing(ListModelActivity player) throws Exception {
        // Ties the helper to the field name videoUrl in VideoPlayView; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field url = VideoPlayView.class.getDeclaredField("videoUrl");
        url.setAccessible(true);
        return (String) url.get(player.findViewById(R.id.id_video_play_view));
    }

    @Test
    public void freeSectionPlaysAtOnceAndAPaidOneIsRefusedWithTheServersMessage() throws Exception {
        ListModelActivity player = playFromDetail(102, 0, 0);
        assertEquals("http://127.0.0.1:8088/files/video/10201.mp4", playing(player));
        // Advancing the clock 3000 ms moves the play time label to 00:03, as minutes and seconds.
        AppTestSupport.advance(3000);
        assertEquals("00:03", ((TextView) player.findViewById(R.id.video_play_time_view)).getText().toString());

        // The section list of the player: a paid section of a course not bought is refused.
        ExpandableListView list = ((ListModelBaseView) player.getCommonModelView()).getMainView();
        View paid = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        // Reset first so the wait below can only match a toast raised by this click.
        ShadowToast.reset();
        paid.findViewById(R.id.course_hour_section_layout).performClick();
        AppTestSupport.waitUntil(() -> "请先购买该课程".equals(ShadowToast.getTextOfLatestToast()));
        // The refused click leaves the free section's URL in place.
        assertEquals("http://127.0.0.1:8088/files/video/10201.mp4", playing(player));
    }

    @Test
    public void paidSectionOfABoughtCoursePlaysTheUrlTheServerGives() throws Exception {
        final ListModelActivity player = playFromDetail(101, 0, 1);
        // Waits on the title because this paid section's URL comes from a server request after the
        // screen opens, while a free section's URL arrives in the intent.
        AppTestSupport.waitUntil(() -> ((TextView) player.findViewById(R.id.id_video_title_view)).length() > 0);
        assertEquals("http://127.0.0.1:8088/files/video/10102.mp4", playing(player));
    }
}
