/*
 * Drives the course video player screen under Robolectric. Each test opens a section through the
 * course test helper, moves the test clock with AppTestSupport.advance, and reads the shown play
 * time, view visibilities and the player's private fields to see what taps, drags and key presses
 * did. setUp starts the mock server and signs in before every test. tearDown empties the static
 * bitrate list that one test fills before opening the player, because statics outlast a single
 * test. The drag helper turns two points into a full down, move and up sequence, so the gesture
 * layer sees what a finger would give it.
 */
package com.pelroria.txvideo;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXVodPlayer;
import com.valdador.modulecourse.PlayCourseHourTest;
import com.valdador.yikao.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen's controls, gestures, full screen and resume drive the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayViewTest {

    /**
     * Runs before each test, so every section opened finds a server and a signed-in user.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        // The player reads TXVodPlayer.supportedBitrates as a static list; resetting it to empty
        // keeps bitrates added in one test from showing up as resolutions in the next.
        TXVodPlayer.supportedBitrates = new ArrayList<>();
    }

    /**
     * Reads the play time label as shown, in mm:ss such as "01:04"; the tests compare it as text
     * after moving the clock.
     */
    private static String time(ListModelActivity player) {
        return ((TextView) player.findViewById(R.id.video_play_time_view)).getText().toString();
    }

    /**
     * Looks the field up on the object's own class only: getDeclaredField does not search
     * superclasses, so a field declared in a parent throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Sets only index and bitrate, the two values the resolution choices are built from.
     */
    private static TXBitrateItem bitrate(int index, int bitrate) {
        TXBitrateItem item = new TXBitrateItem();
        item.index = index;
        item.bitrate = bitrate;
        return item;
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All events share the down time t; each of the four moves comes 10 ms after the last and
        // covers a quarter of the distance. For example, from y 300 to 100 the moves land at 250,
        // 200, 150 and 100, and the up comes at t+50 on the end point. With equal start and end
        // points the sequence is a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void controlsPauseSeekChangeSpeedAndResolution() throws Exception {
        // Added highest first, with index 1 for 1500 and index 0 for 500, so the screen has to
        // order them by bitrate and still give the player the chosen entry's own index.
        TXVodPlayer.supportedBitrates.add(bitrate(1, 1500));
        TXVodPlayer.supportedBitrates.add(bitrate(0, 500));
        ListModelActivity player = PlayCourseHourTest.openPlayer(103, 0, 0).get();
        // Two seconds of the clock after opening, the label reads 00:02, so playback starts by
        // itself.
        AppTestSupport.advance(2000);
        assertEquals("00:02", time(player));

        // The first tap on the picture shows the controls.
        drag(player.findViewById(R.id.video_gesture_layout), 50, 50, 50, 50);
        // The tap is checked only after the clock moves 400 ms, by which time the controls are
        // shown.
        AppTestSupport.advance(400);
        assertEquals(View.VISIBLE, player.findViewById(R.id.id_video_seek_bar_view).getVisibility());
        View playPause = player.findViewById(R.id.id_video_play_pause_view);
        assertEquals(View.VISIBLE, playPause.getVisibility());

        // While paused, two more seconds leave the time at 00:02; the second click resumes, and
        // one second then gives 00:03.
        playPause.performClick();
        AppTestSupport.advance(2000);
        assertEquals("00:02", time(player));
        playPause.performClick();
        AppTestSupport.advance(1000);
        assertEquals("00:03", time(player));

        // Dragging the seek bar to 1:00 plays on from there.
        SeekBar bar = player.findViewById(R.id.video_seekbar_view);
        // The listener is called directly, in the order start, progress, stop, as a user's drag
        // would call it; progress counts milliseconds, so 60000 shows as 01:00.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        bar.setProgress(60000);
        seek.onStopTrackingTouch(bar);
        // advance(0) runs what is already due, so the seek shows without moving the clock.
        AppTestSupport.advance(0);
        assertEquals("01:00", time(player));

        // Speed 2.0X: two seconds of the clock play four.
        player.findViewById(R.id.id_video_play_speed_view).performClick();
        ((RadioButton) player.findViewById(R.id.play_speed_2_0)).setChecked(true);
        // The label takes the chosen speed; at 2.0X, two seconds of the clock move the time from
        // 01:00 to 01:04.
        assertEquals("2.0X", ((TextView) player.findViewById(R.id.id_video_play_speed_view)).getText().toString());
        AppTestSupport.advance(2000);
        assertEquals("01:04", time(player));

        // The stream's bitrates, lowest first; choosing one sets its index on the player.
        assertEquals(View.VISIBLE, player.findViewById(R.id.id_video_resolution_view).getVisibility());
        // With only two bitrates the highest resolution choice stays hidden, and 高清 is the second
        // one, the 1500 entry.
        assertEquals(View.GONE, player.findViewById(R.id.play_resolution_super).getVisibility());
        ((RadioButton) player.findViewById(R.id.play_resolution_high)).setChecked(true);
        assertEquals("高清", ((TextView) player.findViewById(R.id.id_video_resolution_view)).getText().toString());
        // Reads the player view's private txVodPlayer and then its bitrateIndex; 1 is the 1500
        // entry's own index, not its place in the sorted list.
        Object txPlayer = field(player.findViewById(R.id.id_video_play_view), "txVodPlayer");
        assertEquals(1, field(txPlayer, "bitrateIndex"));
    }

    @Test
    public void gesturesChangeBrightnessVolumeAndPosition() throws Exception {
        ListModelActivity player = PlayCourseHourTest.openPlayer(104, 0, 0).get();
        View layer = player.findViewById(R.id.video_gesture_layout);
        int w = layer.getWidth();
        int h = layer.getHeight();
        // The layer must already be laid out, because the drags below are placed at fractions of
        // its width and height.
        assertTrue(w > 0 && h > 0);

        // Up the left half by half the height: brightness 0.4 becomes 0.9.
        Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        drag(layer, w / 4f, h * 0.75f, w / 4f, h * 0.25f);
        assertEquals(0.9f, player.getWindow().getAttributes().screenBrightness, 0.01f);

        // Up the right half: the music volume rises from silence.
        AudioManager audio = player.getSystemService(AudioManager.class);
        // Volume starts at 0, so any rise shows that the right-half drag reached the music stream.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        drag(layer, w * 0.75f, h * 0.75f, w * 0.75f, h * 0.25f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);

        // Across half the width: the video moves on by half its length (2:30 of 5:00).
        AppTestSupport.advance(2000);
        // Half the width over a 5:00 video is 2:30; added to 00:02 this gives 02:32.
        drag(layer, w * 0.25f, h / 2f, w * 0.75f, h / 2f);
        AppTestSupport.advance(0);
        assertEquals("02:32", time(player));

        // A double tap pauses.
        drag(layer, 50, 50, 50, 50);
        AppTestSupport.advance(100);
        drag(layer, 50, 50, 50, 50);
        AppTestSupport.advance(2000);
        assertEquals("02:32", time(player));
    }

    @Test
    public void fullScreenBackAndResumeWhereItStopped() throws Exception {
        // Keeps the controller so the first screen can be taken through pause, stop and destroy
        // before the section is opened again.
        ActivityController<ListModelActivity> controller = PlayCourseHourTest.openPlayer(105, 0, 0);
        ListModelActivity player = controller.get();
        // The list below the player is the engine view's main view; full screen hides it.
        View list = ((ListModelBaseView) player.getCommonModelView()).getMainView();
        player.findViewById(R.id.id_video_screen_view).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, list.getVisibility());

        // Back leaves full screen first, then the screen.
        player.findViewById(R.id.id_video_play_back).performClick();
        // The first back only returns to portrait and shows the list again; the screen does not
        // finish.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertFalse(player.isFinishing());
        // Four seconds of play, then the hardware back key finishes the screen.
        AppTestSupport.advance(4000);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();

        // The same section opened again plays on from 0:04.
        ListModelActivity again = PlayCourseHourTest.openPlayer(105, 0, 0).get();
        assertEquals("00:04", time(again));
        AppTestSupport.advance(1000);
        assertEquals("00:05", time(again));
        // playing reports the address the reopened player was given: the same section's file.
        assertEquals("http://127.0.0.1:8088/files/video/10501.mp4", PlayCourseHourTest.playing(again));
    }
}
