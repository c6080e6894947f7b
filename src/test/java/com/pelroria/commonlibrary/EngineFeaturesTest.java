/*
 * Each test opens a screen with open, which puts a raw model name in the FILERAWNAMEMODEL extra
 * and runs the activity through setup. It then finds views by tag or type with tagged and find,
 * and drives them with clicks or hand-built touch events. Toasts, started screens and server hits
 * arrive later on the main thread, so they are polled with AppTestSupport.waitUntil or reached by
 * advancing the clock. The nested classes fill roles the model files or tests give them.
 * LocalConfig is swapped into CommonConfig and restored in a finally block. Opener and Probe
 * expose protected state of the base screen and fragment.
 */
package com.pelroria.commonlibrary;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.cache.impl.AbstractCacheManager;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.activity.base.CommonActivity;
import com.pelroria.commonlibrary.ui.fragment.ModelFragment;
import com.pelroria.commonlibrary.ui.fragment.base.CommonFragment;
import com.pelroria.commonlibrary.ui.view.CommonTitleBarView;
import com.pelroria.commonlibrary.ui.view.ModelButton;
import com.pelroria.commonlibrary.ui.view.impl.AbstractModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IBaseViewControl;
import com.pelroria.commonlibrary.ui.view.navigationview.CommonStickyNavLayout;
import com.pelroria.commonlibrary.ui.view.pullrefresh.base.PullToRefreshLayout;
import com.pelroria.commonlibrary.ui.view.reload.CommonReloadView;
import com.pelroria.commonlibrary.util.notify.NotifyUtil;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.valdador.applibrary.ui.config.AppOverallConfig;
import com.valdador.server.MockServer;
import com.valdador.yikao.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Engine features no app screen uses, each run from a test model file of src/test/res/raw as the app's own files
 * are: events, verify rules, network posts and uploads, intent/custom/file requests, configured dialogs, broadcasts
 * between screens, the reload view, the sticky header, the cache classes and a notification opening a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineFeaturesTest {

    /** An upload field of t_engine_events, as a file picker fills it: its text is the picked path. */
    public static class FilesView extends TextView implements IBaseViewControl {
        public FilesView(Context context) {
            super(context);
        }

        /**
         * Returns a one-element list holding the text, so an upload reads the typed path as its
         * file list; the upload test sets the text to a cache file's path.
         */
        @Override
        public Object getValue() {
            return Collections.singletonList(getText().toString());
        }
    }

    /** The extend of t_engine_target: shows what a received broadcast carries. */
    public static class Receiver extends AbstractModelExtend<Object> {
        @Override
        public void onReceive(Context context, Intent intent, String action) {
            // Writes action:phone into the view tagged received. The broadcast test expects
            // T_ENGINE_SENT:13800000001, so the sender supplies both the action and the phone
            // extra.
            mModelBaseView.sendViewValue("received", action + ":" + intent.getStringExtra("phone"));
        }
    }

    /** The app's engine config, also serving the custom and file requests of the test models. */
    static class LocalConfig extends AppOverallConfig {
        /**
         * Handles two request types itself and sends each result straight back through the helper.
         * Any other type falls to the app config, so network and storage requests keep working
         * while this config is installed.
         */
        @Override
        public void execRequest(RequestHelper helper, BaseRequestMsg msg, String type) throws Exception {
            if ("T_CUSTOM".equals(type)) {
                // With who set to 李 by the opening intent, the result is the greeting that the
                // intent/custom test asserts.
                helper.sendSuccessResult(msg, msg.getKey(), "你好," + msg.getRequestParam("who"));
            } else if ("T_FILE".equals(type)) {
                // Answers a one-row list whose title is the file param; t_engine_file's list
                // screen is expected to show exactly one row titled notes.txt.
                JSONObject row = new JSONObject();
                row.put("title", msg.getRequestParam("file"));
                // The result is keyed by the type rather than the message key. The singleton is
                // copied into an ArrayList so the receiver gets a modifiable list.
                helper.sendSuccessResult(msg, type, new ArrayList<>(Collections.singletonList(row)));
            } else {
                super.execRequest(helper, msg, type);
            }
        }
    }

    /** The extend of t_engine_lifecycle: asks for the base start and destroy to be left out. */
    public static class Skipper extends AbstractModelExtend<Object> {
        /**
         * Returning false from onStart and onDestroy asks the base to leave out its own steps. The
         * lifecycle test checks that the screen still sets up, titles itself and tears down
         * without error.
         */
        @Override
        public boolean onStart() {
            return false;
        }

        @Override
        public boolean onDestroy() {
            return false;
        }
    }

    /** A base screen that fails to set up when asked to, and opens another screen. */
    public static class Opener extends CommonActivity {
        @Override
        protected void setView(Bundle savedInstanceState) {
            // A content view is set before the optional throw. The failing case therefore has a
            // view, but set-up still aborts, and the test expects the screen to be finishing
            // afterwards.
            setContentView(new FrameLayout(this));
            if (getIntent().getBooleanExtra("fail", false)) {
                throw new IllegalStateException("set-up failed");
            }
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void setListener() {
        }

        /**
         * Starts a ModelActivity through the base helper and returns the base's mIntent. The
         * lifecycle test expects it to still carry the launch intent's who extra after the call.
         */
        Intent openAndGetOwnIntent() {
            startActivity(ModelActivity.class);
            return mIntent;
        }
    }

    /** A base fragment that shows the activity it holds and inflates into a root. */
    public static class Probe extends CommonFragment {
        @Override
        protected View setView(ViewGroup container) {
            return new FrameLayout(getActivity());
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
        }

        @Override
        protected void setListener() {
        }

        @Override
        protected void initDatas() {
        }

        /**
         * Exposes the base's mContext so the test can compare it with the current host activity
         * after recreate.
         */
        Activity context() {
            return mContext;
        }

        /**
         * Calls the base initLayout with a root. The test takes FrameLayout params on the result
         * as proof that the root's layout params were applied.
         */
        View inflate(int layoutId, ViewGroup root) {
            return initLayout(layoutId, root);
        }
    }

    /**
     * Two empty subclasses of one base; the cache test checks that each keeps its own values and
     * that a new instance of the same subclass sees them.
     */
    static class CourseCache extends AbstractCacheManager {
    }

    static class UserCache extends AbstractCacheManager {
    }

    /**
     * Extras are copied before FILERAWNAMEMODEL is set, so a caller's extras cannot replace the
     * model name. setup runs create, start, resume and visible before the activity is returned.
     */
    static <T extends Activity> T open(Class<T> screen, String rawName, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("FILERAWNAMEMODEL", rawName);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The views of a type under root, depth first. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root is checked before its children, so a matching ViewGroup comes ahead of its own
        // descendants; the tests' get(0) relies on this depth-first order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static View tagged(Activity screen, String tag) {
        // Searches the whole decor view, so both title bar and content views are found; it returns
        // null when no view has the tag.
        return screen.getWindow().getDecorView().findViewWithTag(tag);
    }

    static String text(Activity screen, String tag) {
        // Throws if the tagged view is missing or is not a TextView.
        return ((TextView) tagged(screen, tag)).getText().toString();
    }

    static String title(Activity screen) {
        // Reads the title bar's centre text, where a model screen shows its title, for example the
        // phone number passed to the next screen.
        return ((TextView) screen.findViewById(R.id.center_text)).getText().toString();
    }

    private static void toast(String text) {
        // Only the most recent toast is compared, so an earlier toast already replaced by a later
        // one cannot satisfy the wait.
        AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A finger drag on view from y0 to y1 in steps of 20 px. */
    private static void drag(View view, int y0, int y1) {
        // All events share down time t and moves are spaced 20 ms apart.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        // One move per 20 px. A drag from 300 to 60 gives 240 / 20 = 12 moves at y = 280, 260, …,
        // 60. Under 20 px, steps is 0 and only down and up are sent.
        int steps = Math.abs(y1 - y0) / 20;
        for (int i = 1; i <= steps; i++) {
            int y = y0 + (y1 - y0) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 20 + 500, MotionEvent.ACTION_UP, 50, y1, 0));
        // Advancing the clock lets posted scroll work run before the test reads positions.
        AppTestSupport.advance(1000);
    }

    @Test
    public void eventsCopyToastOpenScreensShowDialogsAndFinish() {
        Activity screen = open(ModelActivity.class, "t_engine_events", null);
        // A click on note copies its text to the clipboard and shows a toast; both results are
        // checked.
        tagged(screen, "note").performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制这段文字", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        toast("已成功复制内容!");
        ((ListView) tagged(screen, "items")).performItemClick(null, 0, 0);
        toast("点了条目");

        ((EditText) tagged(screen, "phone")).setText("13800000001");
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent here because the open event fires on touch down. The started
        // intent carries the phone text, which the new screen shows as its title.
        tagged(screen, "open").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent next = AppTestSupport.awaitStarted();
        assertEquals(ModelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", title(AppTestSupport.launch(next).get()));
        // Finishing the gesture with a move and an up must not fire the event again; nextStarted
        // returns null after the clock advances.
        tagged(screen, "open").dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 1, 5, 0));
        tagged(screen, "open").dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 1, 5, 0));
        AppTestSupport.advance(100);
        assertNull(AppTestSupport.nextStarted());

        // the title bar's right event: a list dialog whose first item keeps it open
        find(screen.getWindow().getDecorView(), CommonTitleBarView.class).get(0).getRightLayout().performClick();
        // Item 0 shows a toast and leaves the list dialog open, while item 1 dismisses it, so each
        // item decides on its own whether the dialog closes.
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals("更多", ((TextView) list.findViewById(R.id.id_common_dialog_title_text_view)).getText().toString());
        ListView items = find(list.getWindow().getDecorView(), ListView.class).get(0);
        items.performItemClick(null, 0, 0);
        toast("还在");
        assertTrue(list.isShowing());
        items.performItemClick(null, 1, 1);
        toast("已关闭");
        assertFalse(list.isShowing());

        tagged(screen, "confirm").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定离开吗?", ((TextView) dialog.findViewById(R.id.id_common_dialog_content_text_view)).getText().toString());
        // The confirm dialog's buttons are children tagged by their labels; clicking the inner
        // button view of one runs its event, closes the dialog and finishes the screen.
        ViewGroup buttons = dialog.findViewById(R.id.id_common_dialog_button_layout);
        assertEquals(2, buttons.getChildCount());
        buttons.findViewWithTag("确定").findViewById(R.id.id_driven_dialog_button_view).performClick();
        toast("已确认");
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void verifiedPostsReachTheServerUploadFilesAndBroadcastToOtherScreens() throws Exception {
        // Starting the server routes the model files' network requests to it; getLastSmsCode and
        // getLastUpload read what it received.
        MockServer server = AppTestSupport.server();
        // The target is opened before the form so it is alive to receive the form's broadcast.
        Activity target = open(ModelActivity.class, "t_engine_target", null);
        Activity form = open(ModelActivity.class, "t_engine_events", null);
        EditText phone = (EditText) tagged(form, "phone");
        // A 7-digit number fails the form's verify rule, so only the rule's toast appears.
        phone.setText("1380000");
        tagged(form, "send").performClick();
        toast("手机号格式不对");

        phone.setText("13800000001");
        tagged(form, "send").performClick();
        // Once the post succeeds, the target's Receiver writes the broadcast's action and phone
        // into received, and the server holds an SMS code for the number.
        AppTestSupport.waitUntil(() -> text(target, "received").length() > 0);
        assertEquals("T_ENGINE_SENT:13800000001", text(target, "received"));
        assertNotNull(server.getLastSmsCode("13800000001"));

        // a text post: the server's error message, then its answer to the JSON body
        phone.setText("123");
        tagged(form, "send_text").performClick();
        toast("请输入正确的手机号");
        phone.setText("13800000002");
        tagged(form, "send_text").performClick();
        // A valid number makes the server record a code for it, which shows the JSON body carried
        // the phone.
        AppTestSupport.waitUntil(() -> server.getLastSmsCode("13800000002") != null);

        // The file is written under the cache dir and its path goes into the files view, whose
        // getValue hands it to the upload.
        File file = new File(form.getCacheDir(), "t.txt");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("文件内容".getBytes(StandardCharsets.UTF_8));
        }
        ((TextView) tagged(form, "files")).setText(file.getPath());
        tagged(form, "upload").performClick();
        AppTestSupport.waitUntil(() -> server.getLastUpload() != null);
        // The multipart body must contain the file part and name, the file's bytes and the phone,
        // so the upload carries both the file and the other form fields.
        assertTrue(server.getLastUpload().contains("name=\"file\"; filename=\"t.txt\""));
        assertTrue(server.getLastUpload().contains("文件内容"));
        assertTrue(server.getLastUpload().contains("13800000002"));

        // a command button posts the form once the model's rule passes
        EditText number = (EditText) tagged(target, "phone");
        // The first ModelButton on the target is its command button. A 139 number fails the
        // model's rule, and the final assertNull confirms it was never posted.
        ModelButton command = find(target.getWindow().getDecorView(), ModelButton.class).get(0);
        number.setText("13900000003");
        command.performClick();
        toast("只收138号段");
        number.setText("13800000003");
        command.performClick();
        AppTestSupport.waitUntil(() -> server.getLastSmsCode("13800000003") != null);
        assertNull(server.getLastSmsCode("13900000003"));
    }

    @Test
    public void intentCustomAndFileRequestsReachTheirHandlers() {
        Application app = RuntimeEnvironment.getApplication();
        // The global overall config is swapped so T_CUSTOM and T_FILE requests reach LocalConfig;
        // the finally block restores the previous config for other tests.
        CommonConfig config = CommonConfig.getInstance();
        IOverallConfig appConfig = config.getOverallExtend();
        config.setOverallExtend(new LocalConfig());
        try {
            Intent extras = new Intent();
            // course is a JSON string and who a plain string; the screen's extras become request
            // params.
            extras.putExtra("course", "{\"course_name\":\"意图里的课\"}");
            extras.putExtra("who", "李");
            Activity host = open(ModelActivity.class, "t_engine_target", extras);
            Map<String, Object> results = new HashMap<>();
            // t_engine_custom runs against the host screen.
            RequestModel.newInstance(IdHelper.newInstance(app).getIdByName("t_engine_custom", IdHelper.ResType.raw), host)
                    .setOnRequestListener(new OnRequestListener<Object>() {
                        @Override
                        public void onAnalysisResult(BaseRequestMsg msg, String url, int code, String response, Object data) {
                        }

                        @Override
                        public void onSuccess(BaseRequestMsg msg, String url, int code, String response, Object data) {
                            // Results are keyed by message class name, so two results of the same
                            // class would overwrite each other and never reach a count of two.
                            results.put(msg.getClass().getSimpleName(), data);
                        }

                        @Override
                        public void onError(BaseRequestMsg msg, String url, int code, Object errorCode, String text, Object errorData) {
                            results.put("error", text);
                        }

                        @Override
                        public void inProgress(BaseRequestMsg msg, float progress, long total, int id, String url) {
                        }
                    }).execRequest();
            // An error also adds an entry, so the count can be reached with one failure; the
            // assertions below catch that case.
            AppTestSupport.waitUntil(() -> results.size() == 2);
            // The intent request returns the course extra parsed as JSON.
            assertEquals("意图里的课", ((JSONObject) results.get("IntentRequestMsg")).getString("course_name"));
            assertEquals("你好,李", results.get("BaseRequestMsg"));

            Activity list = open(ListModelActivity.class, "t_engine_file", null);
            ListView rows = ((PullToRefreshLayout) list.findViewById(R.id.id_pulltorefreshlayout)).getMainView();
            // The list's rows come from LocalConfig's T_FILE answer, whose title is the model's
            // file param.
            AppTestSupport.waitUntil(() -> rows.getCount() == 1);
            assertEquals("notes.txt", ((TextView) rows.findViewWithTag("title")).getText().toString());
        } finally {
            config.setOverallExtend(appConfig);
        }
    }

    @Test
    public void reloadViewShowsTheOfflineStateAndReloadsOnTap() throws Exception {
        AppTestSupport.server();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the reload view shows the network-error text and course_name
        // stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity screen = open(ModelActivity.class, "t_engine_model", null);
        CommonReloadView reload = find(screen.getWindow().getDecorView(), CommonReloadView.class).get(0);
        TextView message = reload.findViewById(R.id.id_reload_message);
        assertEquals(screen.getString(R.string.net_work_erro), message.getText().toString());
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals("", text(screen, "course_name"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The tap switches the message to the loading text at once. The data then fills
        // course_name and the reload view hides.
        reload.performClick();
        assertEquals(screen.getString(R.string.loading), message.getText().toString());
        AppTestSupport.waitUntil(() -> text(screen, "course_name").length() > 0);
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void stickyHeaderScrollsAwayWhileTheNavigationStays() {
        Activity screen = open(MultiPageModelActivity.class, "t_engine_sticky", null);
        CommonStickyNavLayout sticky = find(screen.getWindow().getDecorView(), CommonStickyNavLayout.class).get(0);
        // The layout's first child is the header and its second the navigation.
        View header = sticky.getChildAt(0);
        View navigation = sticky.getChildAt(1);
        assertTrue(header.getHeight() > 0);
        assertNotNull(sticky.findViewWithTag("received"));

        // Dragging up 240 px scrolls by at most the header height. The navigation's top then
        // equals the scroll, so it stays at the top of the visible area.
        drag(sticky, 300, 60);
        assertEquals(header.getHeight(), sticky.getScrollY());
        assertEquals(sticky.getScrollY(), navigation.getTop());
        drag(sticky, 60, 300);
        // Dragging back down returns the scroll to 0.
        assertEquals(0, sticky.getScrollY());
    }

    @Test
    public void eachCacheManagerKeepsItsOwnValues() {
        CourseCache courses = new CourseCache();
        UserCache users = new UserCache();
        // Both caches are cleared first because their values outlive a single instance. A new
        // CourseCache still reads k, so storage is shared per subclass, not per instance.
        courses.clear();
        users.clear();
        courses.put("k", "课程");
        users.put("k", "用户");
        assertEquals("课程", new CourseCache().get("k"));
        assertEquals("用户", users.get("k"));
        // size is a Long and counts only this cache's entries: 1, although both caches hold k.
        assertEquals(Long.valueOf(1), courses.size());
        courses.remove("k");
        assertFalse(courses.contain("k"));
        assertTrue(users.contain("k"));
    }

    @Test
    public void notificationOpensTheScreenOfItsModelFile() {
        // The notification carries channel t_engine and, through its content intent, the model
        // name and title that the opened screen uses.
        NotifyUtil.getInstance().setCompatBuilder("t_engine", "测试", "提示", "新消息", "点开看看", false, true, true)
                .initIntent(ModelActivity.class).putIntent("FILERAWNAMEMODEL", "t_engine_target")
                .putIntent("TITLENAMEMODEL", "通知打开").setPendingIntent().send(15);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(15);
        assertEquals("t_engine", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("t_engine"));
        assertEquals("新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        // Launching the saved intent opens a screen titled from TITLENAMEMODEL.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("通知打开", title(AppTestSupport.launch(open).get()));

        // With the last three flags false, the notification has defaults 0 (no default sound,
        // vibration or lights) and hides its time.
        NotifyUtil.getInstance().setCompatBuilder("t_engine", "测试", "提示", "静默", "不响", false, false, false).send(16);
        Notification quiet = shadowOf(manager).getNotification(16);
        assertEquals(0, quiet.defaults);
        assertFalse(quiet.extras.getBoolean(Notification.EXTRA_SHOW_WHEN, true));
    }

    @Test
    public void baseScreensAlwaysRunTheFrameworkLifecycleAndKeepTheirOwnState() {
        Intent model = new Intent(RuntimeEnvironment.getApplication(), ModelActivity.class);
        model.putExtra("FILERAWNAMEMODEL", "t_engine_lifecycle");
        // t_engine_lifecycle uses Skipper. The screen still titles itself and passes through
        // pause, stop and destroy even though the extend returns false.
        ActivityController<ModelActivity> screen = Robolectric.buildActivity(ModelActivity.class, model).setup();
        assertEquals("生命周期", title(screen.get()));
        screen.pause().stop().destroy();

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ModelFragment page = new ModelFragment();
        Bundle args = new Bundle();
        args.putString("FILERAWNAMEMODEL", "t_engine_lifecycle");
        page.setArguments(args);
        Probe probe = new Probe();
        // Both fragments go into the same content container in one transaction; commitNow runs it
        // at once, so both exist before the checks.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page)
                .add(android.R.id.content, probe).commitNow();
        FrameLayout root = new FrameLayout(host.get());
        assertTrue(probe.inflate(R.layout.title_bar_text, root).getLayoutParams() instanceof FrameLayout.LayoutParams);
        host.recreate();
        // After recreate, the held activity is expected to be the current host, not the destroyed
        // one.
        assertTrue(probe.context() == host.get());
        host.pause().stop().destroy();

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), Opener.class).putExtra("who", "李");
        Opener opener = Robolectric.buildActivity(Opener.class, launch).setup().get();
        // The base's intent still holds the launch extra after starting another screen, and the
        // started intent targets ModelActivity.
        assertEquals("李", opener.openAndGetOwnIntent().getStringExtra("who"));
        assertEquals(ModelActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
        // A setView that throws leaves the screen finishing instead of failing the setup call.
        Opener failed = Robolectric.buildActivity(Opener.class, new Intent(launch).putExtra("fail", true)).setup().get();
        assertTrue(failed.isFinishing());
    }
}
