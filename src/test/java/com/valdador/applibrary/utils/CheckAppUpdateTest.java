/*
 * Covers the update check that MainActivity runs at start against the mock server. Each test
 * starts the main screen, and most wait for the update dialog and then drive it. upgrade taps
 * update now and answers the permission request by hand, because Robolectric records the request
 * instead of showing a prompt; the tests then read the started intents, the saved file and later
 * dialogs. server.setLatestVersion changes what the server reports before the screen starts, which
 * makes the dialog forced or removes it. setUp clears FileProvider's static root cache so that
 * URIs are built against this test's storage.
 */
package com.valdador.applibrary.utils;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.valdador.applibrary.R;
import com.valdador.applibrary.ui.view.dialog.CheckAppUpdateDialog;
import com.valdador.server.MockServer;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check the main screen runs silently at start: the server's answer, the dialog, the storage permission,
 * the APK download and the install intent.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckAppUpdateTest {

    /**
     * Toast text of a check that finds no newer version.
     */
    private static final String LATEST = "当前已是最新版本啦...";

    private MockServer server;
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Must run before any FileProvider URI is built in the test.
        forgetFileProviderRoots();
    }

    /**
     * FileProvider keeps its roots in a static cache, but each Robolectric test has its own external storage
     * directory: drop the roots an earlier test left.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map in the support FileProvider; once it is cleared, the next
        // URI request reads the provider's paths again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private CheckAppUpdateDialog startMainAndAwaitDialog() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The check answers asynchronously, so the test waits until the latest dialog is the
        // update dialog.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckAppUpdateDialog);
        CheckAppUpdateDialog dialog = (CheckAppUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps "update now", then answers the storage request as the user would. */
    private void upgrade(Dialog dialog, int result) {
        dialog.findViewById(R.id.id_upgrade_now_view).performClick();
        // The app's start of ACTION_REQUEST_PERMISSIONS is taken off the started queue here, so
        // later nextStarted calls see what follows the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppTestSupport.nextStarted().getAction());
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting on the application also makes later permission checks pass, not only the
            // result array.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // Every requested permission gets the same result.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
        CheckAppUpdateDialog dialog = startMainAndAwaitDialog();
        // 1.1.0 is what the server reports by default; the update is not forced, so the close view
        // shows and the dialog can be cancelled.
        assertEquals("发现新版本 1.1.0", ((TextView) dialog.findViewById(R.id.id_update_app_title_view)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.id_close_dialog_view).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());

        upgrade(dialog, PackageManager.PERMISSION_GRANTED);
        // Waits for the install intent, which is started once the download has finished.
        Intent install = AppTestSupport.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer needs the read grant to open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.valdador.yikao.file_provider", uri.getAuthority());
        assertFalse(dialog.isShowing());

        // The saved file is the server's APK.
        File apk = new File(Environment.getExternalStorageDirectory(), "styikao/APK/styikao.apk");
        byte[] expected;
        try (InputStream in = MockServer.class.getResourceAsStream("app.apk")) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, Files.readAllBytes(apk.toPath()));
        assertTrue(uri.getPath().endsWith("/styikao.apk"));
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        // With these numbers the server reports a forced update: no close view, not cancelable,
        // and back leaves the dialog showing.
        server.setLatestVersion(3, 1);
        CheckAppUpdateDialog dialog = startMainAndAwaitDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.id_close_dialog_view).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noNewerVersionShowsNothingAtStart() {
        server.setLatestVersion(1, 0);
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // A manual check sent after the silent one: once it answers, the silent one has had its answer too.
        CheckAppUpdateUtils.newInstance(main).checkUpdate(true);
        AppTestSupport.waitUntil(() -> LATEST.equals(ShadowToast.getTextOfLatestToast()));
        // Half a second more gives any late dialog or toast time to appear; only the manual
        // check's toast may have shown.
        AppTestSupport.advance(500);
        assertEquals(1, ShadowToast.shownToastCount());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof CheckAppUpdateDialog);
        }
    }

    @Test
    public void deniedStorageLeadsToTheAppSettings() {
        CheckAppUpdateDialog dialog = startMainAndAwaitDialog();
        upgrade(dialog, PackageManager.PERMISSION_DENIED);
        // A denial shows a dialog whose center button leads to the app's settings.
        Dialog ask = ShadowDialog.getLatestDialog();
        TextView toSettings = ask.findViewById(R.id.id_common_dialog_center_button_view);
        assertEquals("设置权限", toSettings.getText().toString());
        toSettings.performClick();
        Intent settings = AppTestSupport.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names this app's package.
        assertEquals("package:com.valdador.yikao", settings.getDataString());
    }
}
