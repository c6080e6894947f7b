/*
 * Checks the notice list opened from the right side of the home title bar. The test starts the
 * main screen, drains earlier intents, taps the title bar, and checks the started intent before
 * launching it. The list's first load brings 10 rows and onLoadingMore brings the total to 12. The
 * first data row is then built through the adapter and tapped to check the web screen it opens.
 */
package com.valdador.moduleactivity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.valdador.yikao.AppTestSupport;
import com.valdador.yikao.MainActivityTest;
import com.valdador.yikao.R;
import com.valdador.yikao.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The announcement list opened from the home title bar (NoticeListExtend, NoticeListAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void theListIsPagedFromTheServerAndARowOpensItsTarget() throws Exception {
        MainActivity main = MainActivityTest.startMain();
        // Drained so the next intent read is the one the title-bar tap starts.
        while (AppTestSupport.nextStarted() != null) {
            // started before the step under test
        }
        ((View) MainActivityTest.homeList(main).getTitleBarView().getRightLayout()).performClick();
        Intent open = AppTestSupport.nextStarted();
        assertEquals(ListModelActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(R.raw.notice, open.getIntExtra("FILENAMEMODEL", -1));

        ListModelActivity notices = AppTestSupport.<ListModelActivity>launch(open).get();
        final ListModelBaseView list = notices.getCommonModelView();
        // The first page holds 10 notices; loading more must add the remaining 2, making 12.
        AppTestSupport.waitUntil(() -> list.getDatas().size() == 10);
        list.onLoadingMore();
        AppTestSupport.waitUntil(() -> list.getDatas().size() == 12);

        ListView rows = list.getMainView();
        // The data index is moved past the header rows, and a null convertView makes the adapter
        // inflate a fresh row.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("2025-03-28 09:00", ((TextView) first.findViewById(R.id.notice_time)).getText().toString());
        assertEquals("查看详情", ((TextView) first.findViewById(R.id.button_title_view)).getText().toString());
        // Tapping the row's layout opens the generic web screen with that notice's URL.
        first.findViewById(R.id.notice_layout).performClick();
        Intent target = AppTestSupport.nextStarted();
        assertEquals(ModelActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(R.raw.custom_webview, target.getIntExtra("FILENAMEMODEL", -1));
        assertEquals("https://www.example.com/notice/1", target.getStringExtra("WEBURLPATH"));
    }
}
