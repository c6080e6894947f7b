/*
 * Buys course 102 from its detail screen, which each test opens and waits on until its bottom bar
 * shows. openBuyPage taps buy and launches the buy page; pay picks a channel row, commits, and
 * waits for one more order on the MockServer. The outcome comes from the static fields
 * WXAPIFactory.payErrCode and PayTask.resultStatus, which tests set before paying and tearDown
 * puts back to cancel values. Failures must leave the detail bars visible and the buy page open;
 * success must close the buy page and reload the user's course list.
 */
package com.valdador.modulecourse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdador.server.MockServer;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Buying a course from its detail screen, paying with WeChat or Alipay. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyTest {

    /**
     * Records the orders the buy page creates, so each payment can be counted and inspected.
     */
    private MockServer server;
    private MultiPageModelActivity detail;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // The seeded user, stored as user/codelogin answers it; course 102 is not bought.
        AppTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPageModelActivity.class)
                .putExtra("FILENAMEMODEL", R.raw.course_detail_content).putExtra("courseId", 102);
        detail = AppTestSupport.<MultiPageModelActivity>launch(intent).get();
        // The buy button sits in the bottom bar, so tests start only after that bar is visible.
        AppTestSupport.waitUntil(() -> detail.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        // Puts the cancel results back so a success set by one test cannot carry over to the next.
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        PayTask.resultStatus = "6001";
    }

    /** Taps "buy now" on the detail screen and opens the buy page it asks for. */
    private ModelActivity openBuyPage() {
        // Drained so the next intent read is the one the buy button starts.
        while (AppTestSupport.nextStarted() != null) {
            // drop what was started before
        }
        detail.findViewById(R.id.now_buy_view).performClick();
        Intent intent = AppTestSupport.nextStarted();
        assertEquals(R.raw.course_buy_page, intent.getIntExtra("FILENAMEMODEL", 0));
        return AppTestSupport.<ModelActivity>launch(intent).get();
    }

    /** Chooses the channel by its row, commits, and waits for the server's order. */
    private void pay(ModelActivity buy, int rowId) {
        // Counting from the current size lets pay be called twice in one test, as the paid-course
        // test does.
        int orders = server.getOrders().size();
        buy.findViewById(rowId).performClick();
        buy.findViewById(R.id.commit_pay).performClick();
        AppTestSupport.waitUntil(() -> server.getOrders().size() == orders + 1);
    }

    /** WeChat answers through the app's entry screen, which the open SDK starts. */
    private void wechatAnswers() {
        // The WeChat answer arrives as a started entry screen, which must finish as soon as it is
        // launched.
        Intent answer = AppTestSupport.awaitStarted();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(AppTestSupport.launch(answer).get().isFinishing());
    }

    private static void awaitToast(String prefix) {
        // String.valueOf turns a missing toast into the text "null", so startsWith never throws
        // while waiting.
        AppTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
    }

    @Test
    public void wechatUnpaidLeavesTheCourseUnbought() {
        ModelActivity buy = openBuyPage();
        assertEquals("中医执业医师·中医诊断学专项", ((TextView) buy.findViewById(R.id.course_name_view)).getText().toString());
        assertEquals("￥480.0", ((TextView) buy.findViewById(R.id.pay_price_botoom_view)).getText().toString());

        // No channel chosen: nothing is ordered.
        buy.findViewById(R.id.commit_pay).performClick();
        awaitToast("请选择支付方式!");
        assertTrue(server.getOrders().isEmpty());
        // Choosing one channel clears the other.
        buy.findViewById(R.id.zfb_pay_layout).performClick();
        pay(buy, R.id.wx_pay_layout);
        assertFalse(((CheckBox) buy.findViewById(R.id.zfb_pay_checkbox)).isChecked());

        JSONObject order = server.getOrders().get(0);
        assertEquals(102, order.getIntValue("CourseId"));
        // WeChat orders carry PayType 1; Alipay orders carry 2, as the next test checks.
        assertEquals(1, order.getIntValue("PayType"));
        assertEquals("unpaid", order.getString("status"));
        // The amount the buy page showed, not the struck-through price beside it.
        assertEquals("￥" + order.getFloatValue("amount"),
                ((TextView) buy.findViewById(R.id.pay_price_botoom_view)).getText().toString());
        wechatAnswers();
        // The cancel code gives a failure toast, and the buy page and the detail bars stay as they
        // were.
        awaitToast("支付失败:");
        assertFalse(buy.isFinishing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buy_course_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void alipayUnpaidLeavesTheCourseUnbought() {
        ModelActivity buy = openBuyPage();
        pay(buy, R.id.zfb_pay_layout);
        assertEquals(2, server.getOrders().get(0).getIntValue("PayType"));
        assertEquals("unpaid", server.getOrders().get(0).getString("status"));
        // Alipay's 6001 status is reported with the user-cancelled message, and no other screen is
        // started.
        awaitToast("支付失败:用户中途取消");
        assertNull(AppTestSupport.nextStarted());
        assertFalse(buy.isFinishing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());

        // Course 1102 paid elsewhere: course 102, shown here, stays unbought.
        BroadCastUtils.getInstance(RuntimeEnvironment.getApplication())
                .putIntent("PAY_TYPE_INFO_KEY", "PAY_COURSE_TYPE_1102").sendBroadCast("PAY_COURSE_SUCCESS");
        AppTestSupport.advance(500);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.buy_course_layout).getVisibility());
    }

    @Test
    public void paidCourseReachesDetailAndMyCourses() {
        // My courses is opened first so its list is live when the success broadcast comes and can
        // be seen to reload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListModelActivity.class)
                .putExtra("FILENAMEMODEL", R.raw.my_course);
        ListModelActivity mine = AppTestSupport.<ListModelActivity>launch(intent).get();
        final List<?> courses = ((ListModelBaseView) mine.getCommonModelView()).getDatas();
        AppTestSupport.waitUntil(() -> !courses.isEmpty());

        // WeChat: the success broadcast hides the detail's buy bar, closes the buy page and reloads my courses.
        Object before = courses.get(0);
        // ERR_OK makes the WeChat answer a success.
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK;
        ModelActivity buy = openBuyPage();
        pay(buy, R.id.wx_pay_layout);
        wechatAnswers();
        awaitToast("支付成功");
        AppTestSupport.waitUntil(() -> !courses.isEmpty() && courses.get(0) != before);
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
        assertTrue(buy.isFinishing());

        // Alipay "9000" sends the same broadcast.
        Object reloaded = courses.get(0);
        // 9000 is the Alipay status these tests treat as paid.
        PayTask.resultStatus = "9000";
        Activity second = openBuyPage();
        pay((ModelActivity) second, R.id.zfb_pay_layout);
        // A second reload is detected against the item from the first reload, not the original
        // one.
        AppTestSupport.waitUntil(() -> second.isFinishing() && !courses.isEmpty() && courses.get(0) != reloaded);
    }
}
