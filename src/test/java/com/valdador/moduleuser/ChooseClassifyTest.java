/*
 * Robolectric tests cover the category popup opened from the home title bar's left layout.
 * openPopup clicks that layout and takes the application's latest popup. chooseRow builds a row
 * from the popup's list adapter, checks its name and clicks it, and submit clicks the submit view
 * and advances the clock. One test checks that a new choice reaches the stored user, the title
 * label, the home list and the server. The other checks that submit starts disabled with no choice
 * and that resubmitting the same category is refused.
 */
package com.valdador.moduleuser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.valdador.applibrary.ui.view.popup.PopupMenu;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.server.MockServer;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.MainActivityTest;
import com.valdador.yikao.R;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category popup of the home title bar (ChooseUserClassifyExtend) and its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseClassifyTest {

    @Test
    public void choosingAnotherCategoryStoresItOnTheServerAndReloadsTheHome() throws Exception {
        // The server is kept so the stored category can be read back at the end.
        MockServer server = AppTestSupport.server();
        // Signs in with category 111, so choosing 112 is a real change.
        AppTestSupport.signIn(111, "中医执业医师");
        MainActivity main = MainActivityTest.startMainSignedIn();
        final ListModelBaseView home = MainActivityTest.homeList(main);
        PopupWindow popup = openPopup(main);

        // Page 1 (执业医师), section 中医类: row 2 is its second category.
        chooseRow(popup, 2, "中医助理医师");
        submit(popup);
        // Polls because the category is saved only after the server answers; once done, the stored
        // user holds 112 and its name.
        AppTestSupport.waitUntil(() -> UserInfoManager.getInstance().getUserInfo().getCategory() == 112);
        assertEquals("中医助理医师", UserInfoManager.getInstance().getUserInfo().getCategoryName());
        assertEquals("修改考试分类成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertEquals("中医助理医师", label(home).getText().toString());
        // The home list reloads for the new category, and the mock server gives it two rows.
        AppTestSupport.waitUntil(() -> home.getDatas().size() == 2);
        // Checks that the server holds the new category too, not just the app.
        assertEquals(112, serverCategory(server));
    }

    @Test
    public void submittingNoneOrTheSameCategoryChangesNothing() throws Exception {
        AppTestSupport.server();
        // Signs in with category 0, so nothing is chosen yet and submit must start disabled.
        AppTestSupport.signIn(0, "");
        MainActivity main = MainActivityTest.startMainSignedIn();
        PopupWindow popup = openPopup(main);
        View submitView = popup.getContentView().findViewById(R.id.choose_classify_submit_view);
        assertFalse(submitView.isEnabled());

        chooseRow(popup, 1, "中医执业医师");
        assertTrue(submitView.isEnabled());
        submit(popup);
        AppTestSupport.waitUntil(() -> UserInfoManager.getInstance().getUserInfo().getCategory() == 111);

        ShadowToast.reset();
        // Reopening starts from 111, the current category; submitting it unchanged only raises a
        // toast and leaves the popup open.
        popup = openPopup(main);
        submit(popup);
        AppTestSupport.advance(1000);
        assertEquals("请修改考试分类后提交!", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        // A menu built beside the category popup chains its own calls.
        PopupMenu menu = new PopupMenu(main, new View(main));
        // setWidth returns the menu and init returns it again, so the calls can be chained.
        assertSame(menu, menu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).init(false));
    }

    private static TextView label(ListModelBaseView home) {
        return (TextView) ((View) home.getTitleBarView()).findViewById(R.id.classify_text_view);
    }

    private static PopupWindow openPopup(MainActivity main) {
        ((View) MainActivityTest.homeList(main).getTitleBarView().getLeftLayout()).performClick();
        // Advances the clock 100 ms so the click's work runs before the latest popup is read and
        // checked as showing.
        AppTestSupport.advance(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void chooseRow(PopupWindow popup, int row, String name) {
        ListView list = popup.getContentView().findViewById(R.id.pinned_header_listview);
        // Row indexes count the list's header rows as well; here rows 1 and 2 are the first two
        // categories.
        View item = list.getAdapter().getView(row, null, list);
        assertEquals(name, ((TextView) item.findViewById(R.id.classify_item_name_view)).getText().toString());
        item.performClick();
        assertEquals("已选择: " + name, ((TextView) popup.getContentView().findViewById(R.id.choose_classify_name_view))
                .getText().toString());
    }

    private static void submit(PopupWindow popup) {
        popup.getContentView().findViewById(R.id.choose_classify_submit_view).performClick();
        AppTestSupport.advance(100);
    }

    /** The seeded user's category as the server keeps it, read by signing in again. */
    private static int serverCategory(MockServer server) throws IOException {
        // Requests a code for the seeded phone, reads it back from the server, and logs in with
        // it; the login response's data.category is the value the server stored.
        AppTestSupport.post("user/sendsms", "phone=13800000000");
        String code = server.getLastSmsCode("13800000000");
        return AppTestSupport.post("user/codelogin", "phone=13800000000&code=" + code).getJSONObject("data").getIntValue("category");
    }
}
