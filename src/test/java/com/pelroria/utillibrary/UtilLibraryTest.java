package com.pelroria.utillibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;
import com.valdador.applibrary.entity.AppVersionInfo;
import com.valdador.applibrary.ui.view.dialog.CheckAppUpdateDialog;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the helper library that the engine and the app rest on, and the permission dispatcher as the update
 * dialog uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilLibraryTest {

    /** Every engine object registers itself on HandlerUtils.getInstance(): each must get only its own messages. */
    @Test
    public void handlerUtilsGivesEachCallerItsOwnMainThreadHandler() throws Exception {
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        final HandlerUtils a = HandlerUtils.getInstance().setOnHandlerListener(new HandlerUtils.OnHandlerListener() {
            @Override
            public void onHandleMessage(Message msg) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                first.add(msg.what + ":" + msg.obj);
            }
        });
        final HandlerUtils b = HandlerUtils.getInstance().setOnHandlerListener(new HandlerUtils.OnHandlerListener() {
            @Override
            public void onHandleMessage(Message msg) {
                second.add(msg.what + ":" + msg.getData().getString("k"));
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("k", "v");
                a.putWhat(1).put("x").send();
                b.putWhat(2).put(bundle).send();
                a.send(100);
            }
        });
        worker.start();
        worker.join();
        AppTestSupport.advance(200);
        assertEquals("[1:x, 0:null]", first.toString());
        assertEquals("[2:v]", second.toString());
    }

    /** Model files name ids, layouts and texts; blank or unknown names must come back null or as the text. */
    @Test
    public void resourceNamesResolveOrFallBack() {
        Application app = RuntimeEnvironment.getApplication();
        IdHelper ids = IdHelper.newInstance(app);
        assertEquals(Integer.valueOf(R.id.notice_layout), ids.getIdByName("notice_layout", IdHelper.ResType.id));
        assertNull(ids.getIdByName("", IdHelper.ResType.id));
        assertNull(ids.getIdByName(null, IdHelper.ResType.raw));
        assertNull(ids.getIdByName("no_such_view", IdHelper.ResType.id));
        LayoutHelper layouts = LayoutHelper.newInstance(app);
        assertEquals(Integer.valueOf(R.layout.item_adapter_notice), layouts.getLayoutId("item_adapter_notice"));
        assertNull(layouts.getLayoutId(" "));
        assertNull(layouts.getLayoutId("no_such_layout"));
        StringHelper strings = StringHelper.newInstance(app);
        assertEquals("http://127.0.0.1:8088/", strings.getStringText("ROOT_URL"));
        assertEquals("正在请求 a/b", strings.getStringText("正在请求 a/b"));
        assertEquals("course/list", strings.getString("course/list"));
        assertNull(strings.getStringText(null));
    }

    /**
     * The update dialog guards its download with two storage permissions: a result for another request changes
     * nothing, and one permission refused out of two counts as refused (the decline message, no download).
     */
    @Test
    public void permissionsDispatcherTreatsAPartialGrantAsRefused() throws Exception {
        AppTestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppVersionInfo info = new AppVersionInfo();
        info.setUpdate_url("http://127.0.0.1:8088/files/app.apk");
        CheckAppUpdateDialog dialog = new CheckAppUpdateDialog(activity).initAppVersionInfo(info);
        dialog.show();
        dialog.findViewById(R.id.id_upgrade_now_view).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);

        dialog.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, new int[]{0, 0});
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        dialog.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        TextView decline = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dialog_content_text_view);
        assertTrue(decline.getText().toString().contains("授权"));
        AppTestSupport.advance(1000);
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }
}
