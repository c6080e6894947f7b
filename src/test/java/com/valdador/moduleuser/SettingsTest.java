/*
 * Robolectric tests cover the settings screen, launched as ModelActivity with the raw model name
 * settings after the mock server starts and a user signs in. The fields hold the server, the
 * application and the launched screen for each test. Tests check the version label and the
 * no-update toast, the rating intent and its fallbacks, and the update dialog leading to a storage
 * permission request and then an install intent. A last test checks sign-out: its confirm dialog,
 * the cleared user and the login screen.
 */
package com.valdador.moduleuser;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.ui.view.dialog.CheckAppUpdateDialog;
import com.valdador.applibrary.utils.CheckAppUpdateTest;
import com.valdador.server.MockServer;
import com.valdador.yikao.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen (raw settings, opened from the user page): version, rating, update check and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MockServer server;
    private Application app;
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn();
        // Resets file provider roots through CheckAppUpdateTest before the screen launches, so the
        // update test's install step starts from that state.
        CheckAppUpdateTest.forgetFileProviderRoots();
        settings = AppTestSupport.launch(new Intent(app, ModelActivity.class).putExtra("FILERAWNAMEMODEL", "settings")).get();
    }

    @Test
    public void showsVersionAndSaysWhenNoUpdate() {
        // A latest version of 1.0 matches the version the label shows, so the check finds no
        // update.
        server.setLatestVersion(1, 0);
        assertEquals("版本号:1.0", ((TextView) settings.findViewById(R.id.app_version_view)).getText().toString());
        settings.findViewById(R.id.check_update_layout).performClick();
        // The dialog shown right after the click is the loading dialog; it must be gone once the
        // toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppTestSupport.waitUntil(() -> "当前已是最新版本啦...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        // No update dialog may follow the toast.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CheckAppUpdateDialog);
    }

    @Test
    public void rateOpensTheMarketPageOrSaysThereIsNone() {
        settings.findViewById(R.id.hign_praise_stykao).performClick();
        Intent market = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // With no preferred store installed, the intent names no package, so any app that handles
        // market links can take it.
        assertEquals("market://details?id=com.valdador.yikao", market.getDataString());
        assertNull(market.getPackage());

        // The preferred store, when installed, is asked by name.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        // Installing this package into the shadow package manager makes the next click target it
        // by package name.
        shadowOf(app.getPackageManager()).installPackage(store);
        settings.findViewById(R.id.hign_praise_stykao).performClick();
        assertEquals("com.tencent.android.qqdownloader", AppTestSupport.nextStarted().getPackage());

        // No app takes the intent: the failure is swallowed, as the code means, and the screen stays.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.hign_praise_stykao).performClick();
        assertNull(AppTestSupport.nextStarted());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void updateDownloadsOnceStorageIsGrantedHere() {
        settings.findViewById(R.id.check_update_layout).performClick();
        // No latest version is set here, and the check is expected to end in the update dialog.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckAppUpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_upgrade_now_view).performClick();
        // Clicking upgrade requests permissions instead of downloading; the request is captured so
        // its code and names can be answered below.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppTestSupport.nextStarted().getAction());
        // Grants are recorded in the shadow and then passed to the callback; the result array has
        // two entries, one per requested permission.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // awaitStarted waits, so the download can finish before the package installer intent
        // arrives.
        Intent install = AppTestSupport.awaitStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void signOutAsksThenClearsTheUserAndOpensLogin() throws Exception {
        settings.findViewById(R.id.logout_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button confirms sign-out and the right one cancels.
        TextView signOut = dialog.findViewById(R.id.id_common_dialog_left_button_view);
        TextView cancel = dialog.findViewById(R.id.id_common_dialog_right_button_view);
        assertEquals("确定", signOut.getText().toString());
        assertEquals("取消", cancel.getText().toString());

        cancel.performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog; the user stays signed in.
        assertTrue(UserInfoManager.getInstance().isLogin());

        settings.findViewById(R.id.logout_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dialog_left_button_view).performClick();
        Intent login = AppTestSupport.awaitStarted();
        assertEquals(ModelActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(R.raw.qq_wx_login, login.getIntExtra("FILENAMEMODEL", 0));
        // Both flags must be set so the login screen replaces the whole task, leaving no signed-in
        // screen beneath it.
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(cleared, login.getFlags() & cleared);
        assertNotNull(AppTestSupport.launch(login).get().findViewById(R.id.qq_login_view));

        // Gone from storage too, as a new process sees it.
        AppTestSupport.newProcess();
        assertFalse(UserInfoManager.getInstance().isLogin());
    }
}
