/*
 * Opens the main screen's discovery tab for a user saved directly through UserInfoManager, then
 * checks the web fragment that tab shows. The fragment is found by its WEBURLPATH argument and
 * visibility, and then its title, loaded URL, progress bar and link handling are checked. Links
 * are tested by calling the shadowed WebViewClient's shouldOverrideUrlLoading directly and
 * watching the loaded URL, the intents started and the toasts. Its findText, unlike the one in
 * ApplyFtfClassTest, only matches views that are shown.
 */
package com.valdador.moduleactivity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.applibrary.ui.view.webview.MyWebView;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Discovery tab's web page (raw found_page, FoundPageExtend).
 */
@RunWith(RobolectricTestRunner.class)
public class FoundPageTest {

    @Test
    public void discoveryTabShowsItsPageAndKeepsLinksInside() throws Exception {
        // The server must be running, but its handle is not kept; the user is stored by hand
        // instead of through signIn.
        AppTestSupport.server();
        UserInfo user = new UserInfo();
        user.setUid(10001);
        user.setToken("seed-token-0001");
        user.setCategory(111);
        user.setCategoryName("中医执业医师");
        // Saved before MainActivity is built, so the user is already stored when the main screen
        // is set up.
        UserInfoManager.getInstance().saveUserInfo(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_home_tab_discovery).performClick();
        // Advancing 100 ms lets the tab switch and its fragment show up.
        AppTestSupport.advance(100);

        Fragment found = null;
        // Other fragments may hold web pages too, so only a visible one with a WEBURLPATH argument
        // counts; if several match, the last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().containsKey("WEBURLPATH") && f.isVisible()) {
                found = f;
            }
        }
        assertNotNull("discovery fragment shown", found);
        // The title lookup ignores hidden views, so a title in a hidden fragment cannot satisfy
        // it.
        assertNotNull("title shown", findText(found.getView(), "发现"));
        MyWebView myWebView = found.getView().findViewById(R.id.id_mywebview);
        WebView web = myWebView.getWebView();
        assertEquals("https://api.app.example/com/find", shadowOf(web).getLastLoadedUrl());

        ProgressBar progress = myWebView.findViewById(R.id.webview_progress);
        // Progress is passed to the bar unchanged below 100; at 100 the bar is reset to 0.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(0, progress.getProgress());

        // FoundPageExtend keeps MyWebView's own link handling: http(s) in place, alipay to other
        // apps, other schemes dropped.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the client handled the link itself; an https link is then loaded in the same
        // WebView, so the last loaded URL changes.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://api.app.example/com/find/article?id=3"));
        assertEquals("https://api.app.example/com/find/article?id=3", shadowOf(web).getLastLoadedUrl());
        // Drains the intents the main screen started, so the next nextStarted() returns only the
        // payment intent.
        while (AppTestSupport.nextStarted() != null) {
            // drops what the main screen started before
        }
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?appId=1"));
        Intent pay = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals(Uri.parse("alipays://platformapi/startApp?appId=1"), pay.getData());
        // With no app for it, the user is told.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?appId=1"));
        assertEquals("未安装支付宝,请安装后重试...", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // A tel: link is still reported as handled, but it starts nothing and leaves the article
        // as the last loaded page.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertNull(AppTestSupport.nextStarted());
        assertEquals("https://api.app.example/com/find/article?id=3", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Same search as in ApplyFtfClassTest but limited to shown views, so a hidden TextView with
     * the same text is skipped.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
