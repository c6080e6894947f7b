/*
 * Robolectric tests for the face-to-face class page and its sign-up form, run against the
 * MockServer with a user signed in before each test. openForm reaches the form only through
 * openClassPage and a real click on its sign-up button, so every form test also checks that
 * navigation. Form tests fill fields by view tag with type, work the region picker dialog through
 * drag, and then check the toasts and what the server received. The region-failure test swaps the
 * RegionApplication singleton by reflection and must put it back in its finally block.
 */
package com.valdador.moduleactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.valdador.applibrary.entity.RegionInfo;
import com.valdador.applibrary.utils.RegionApplication;
import com.valdador.applibrary.ui.view.webview.MyWebView;
import com.valdador.server.MockServer;
import com.valdador.yikao.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offline class page (raw apply_ftf_class_detail) and its application form
 * (raw apply_ftf_class) with the region picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyFtfClassTest {
    /**
     * Held so tests can read getApplications() and see which sign-up forms actually reached the
     * server.
     */
    private MockServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.signIn();
    }

    /** The page HomeExtend opens for the "线下面授" tag. */
    private Activity openClassPage() {
        // The class page is a generic ModelActivity; which screen it shows is chosen only by the
        // raw resource passed as the FILENAMEMODEL extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelActivity.class)
                .putExtra("FILENAMEMODEL", R.raw.apply_ftf_class_detail);
        return AppTestSupport.launch(intent).get();
    }

    /** The form, opened by the class page's sign-up button. */
    private Activity openForm() {
        // A real click captures the intent the page starts, and the FILERAWNAMEMODEL check makes
        // the test fail if the button points at another form before that intent is launched.
        openClassPage().findViewById(R.id.apply_ftf_class_view).performClick();
        Intent form = AppTestSupport.awaitStarted();
        assertEquals("apply_ftf_class", form.getStringExtra("FILERAWNAMEMODEL"));
        return AppTestSupport.launch(form).get();
    }

    /**
     * Looks the field up by view tag across the whole decor view; if no view has the tag,
     * findViewWithTag gives null and setText throws NullPointerException.
     */
    private static void type(Activity form, String tag, String text) {
        ((TextView) form.getWindow().getDecorView().findViewWithTag(tag)).setText(text);
    }

    @Test
    public void classPageShowsTheUsersClassAndOpensChat() {
        Activity page = openClassPage();
        WebView web = ((MyWebView) page.findViewById(R.id.id_mywebview)).getWebView();
        // The userId and CategoryId in the expected URL are the signed-in user's uid and category,
        // so the page must build its address from the stored user.
        assertEquals("https://api.exam-app.example/course/facecourse?userId=10001&CategoryId=111",
                shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.open_service_layout).performClick();
        Intent chat = AppTestSupport.awaitStarted();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the user's uid as its customized id, plus a client-info map whose
        // comment names the package.
        assertEquals("10001", chat.getStringExtra(MQConversationActivity.EXTRA_CUSTOMIZED_ID));
        HashMap<?, ?> info = (HashMap<?, ?>) chat.getSerializableExtra(MQConversationActivity.EXTRA_CLIENT_INFO);
        assertEquals("面授班包名", info.get("comment"));
    }

    @Test
    public void formWithAddressIsSentAndCloses() {
        Activity form = openForm();
        // Granted before the address row is tapped; without it the tap asks for the permission
        // instead of opening the picker, as the refused-permission test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        type(form, "name", "张三");
        type(form, "phone", "13912345678");
        form.findViewById(R.id.choose_address_layout).performClick();
        final Dialog[] picker = new Dialog[1];
        // The one-element array lets the lambda store the latest dialog even though captured
        // locals must be effectively final; polling continues until the picker is showing and its
        // submit view exists.
        AppTestSupport.waitUntil(() -> (picker[0] = ShadowDialog.getLatestDialog()) != null
                && picker[0].isShowing() && picker[0].findViewById(R.id.id_picker_submit_view) != null);
        // The user turns each wheel one step: 江苏省, then its 苏州市, then that city's 姑苏区.
        drag(picker[0].findViewById(R.id.id_picker_options1));
        drag(picker[0].findViewById(R.id.id_picker_options2));
        drag(picker[0].findViewById(R.id.id_picker_options3));
        // Submitting writes the three chosen levels into the address view, joined with hyphens.
        picker[0].findViewById(R.id.id_picker_submit_view).performClick();
        assertEquals("江苏省-苏州市-姑苏区", ((TextView) form.findViewById(R.id.id_address_view)).getText().toString());

        form.findViewById(R.id.apply_class_button).performClick();
        // The click sends the form asynchronously, so the test waits for exactly one application
        // before reading it.
        AppTestSupport.waitUntil(() -> server.getApplications().size() == 1);
        JSONObject app = server.getApplications().get(0);
        assertEquals("张三", app.getString("name"));
        assertEquals("13912345678", app.getString("phone"));
        assertEquals("江苏省-苏州市-姑苏区", app.getString("address"));
        // areaId is not typed by the user; it must come from the district picked on the third
        // wheel.
        assertEquals("320508", app.getString("areaId"));
        // ProductId and uid are not on the form either; they are filled from the signed-in user's
        // data.
        assertEquals("111", app.getString("ProductId"));
        assertEquals(10001, app.getIntValue("uid"));
        // The success toast is checked only once the form is finishing, so both happen on success.
        AppTestSupport.waitUntil(form::isFinishing);
        assertEquals("报名面授班成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incompleteFormIsStoppedWithItsMessage() throws Exception {
        Activity form = openForm();
        // Submitting an empty form reports the name first; the 100 ms advance lets the toast be
        // posted.
        form.findViewById(R.id.apply_class_button).performClick();
        AppTestSupport.advance(100);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());

        type(form, "name", "张三");
        type(form, "phone", "13912345678");
        // With name and phone filled, the missing region is the next field reported; the two
        // asserts after it confirm nothing was sent and the form stayed open.
        form.findViewById(R.id.apply_class_button).performClick();
        AppTestSupport.advance(500);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getApplications().isEmpty());
        assertFalse(form.isFinishing());

        // The regions can't be read: the address's loading dialog closes with the error.
        Field instance = RegionApplication.class.getDeclaredField("instance");
        // The private static field must be named instance; the anonymous subclass makes every
        // province lookup throw.
        instance.setAccessible(true);
        instance.set(null, new RegionApplication() {
            @Override
            public ArrayList<RegionInfo> getProvince() {
                throw new IllegalStateException("regions unreadable");
            }
        });
        try {
            // Permission is granted so the tap goes straight to loading regions instead of asking
            // for permission.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            form.findViewById(R.id.choose_address_layout).performClick();
            // Read right after the click, the latest dialog is the loading dialog, shown before
            // the regions are read.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // The exception's own message becomes the toast, and the loading dialog must be
            // dismissed along with it.
            AppTestSupport.waitUntil(() -> "regions unreadable".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading.isShowing());
        } finally {
            // Cleared in finally so the throwing stub does not leak into later tests run in the
            // same JVM.
            instance.set(null, null);
        }
    }

    @Test
    public void refusedStoragePermissionExplainsAndOffersSettings() {
        Activity form = openForm();
        form.findViewById(R.id.choose_address_layout).performClick();
        // No permission was granted, so the tap requests it; the shadow records that request for
        // the test to read.
        String[] asked = shadowOf(form).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        int code = shadowOf(form).getLastRequestedPermission().requestCode;
        // Denial is simulated by answering the request directly with its own request code and a
        // PERMISSION_DENIED result.
        form.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AppTestSupport.advance(100);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // The explanation dialog has no ids to use, so its texts are found with findText.
        assertNotNull(findText(root, "选择地址需要赋予读取存储卡权限!"));
        findText(root, "设置权限").performClick();
        Intent next = AppTestSupport.nextStarted();
        // The settings button must open this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
    }

    /** Drags a picker wheel up by exactly one item, slowly, and lets go. */
    private static void drag(View wheel) {
        // One item's height is taken as 17sp times 2.4, for example 17 px × 2.4 = 40.8 at a scaled
        // density of 1.0, and the int cast cuts that to 40 px.
        int step = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                wheel.getResources().getDisplayMetrics()) * 2.4f);
        long t = SystemClock.uptimeMillis();
        // Down at y 300, a move up by one step a second later, and the release at the same point
        // one more second later; the long gaps keep the gesture slow.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 300 - step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 300 - step, 0));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * string; contentEquals also accepts styled text, and null means no match anywhere.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
