/*
 * Prepares the supplied vertical text view's timing and text style on construction, then, after
 * execRequest, fills it with the title of every returned ActivityInfo. Only a non-empty response
 * changes the view; errors and empty lists leave whatever it already shows. The titles are
 * display-only: no tap handling or navigation is wired here.
 */
package com.valdador.moduleactivity.viewmodel;

import android.content.Context;
import android.graphics.Color;

import com.valdador.applibrary.ui.view.textview.VerticalTextview;
import com.valdador.moduleactivity.R;
import com.valdador.moduleactivity.entity.ActivityInfo;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.utillibrary.util.ConvertUtils;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>公告信息</p>
 * Loads the announcement list and scrolls the titles in a vertical text view.
 */
public class NoticeAnnounceDataModel implements OnRequestListener<List<ActivityInfo>> {
    private Context context;
    private RequestModel requestHomeNoticeAnnounce;
    private VerticalTextview noticeAfficheTextView;

    public static NoticeAnnounceDataModel newInstance(Context context, VerticalTextview textView) {
        return new NoticeAnnounceDataModel(context, textView);
    }

    private NoticeAnnounceDataModel() {

    }

    /**
     * initData runs in the constructor, so the text view is styled before the first response can
     * call setTextList.
     */
    private NoticeAnnounceDataModel(Context context, VerticalTextview textView) {
        this.context = context;
        this.noticeAfficheTextView = textView;
        requestHomeNoticeAnnounce = RequestModel.newInstance(R.raw.request_home_notice_announce, context);
        requestHomeNoticeAnnounce.setShowDialog(false);
        requestHomeNoticeAnnounce.setOnRequestListener(this);
        initData();
    }

    private void initData() {
        noticeAfficheTextView.setTextStillTime(3000);
        noticeAfficheTextView.setAnimTime(700, 200);
        // The font size is converted from 10 sp through ConvertUtils.sp2px with the context, and
        // the colour is fixed dark grey #333333.
        noticeAfficheTextView.setText(ConvertUtils.sp2px(context, 10), 0, Color.parseColor("#333333"));
    }

    public void execRequest() {
        requestHomeNoticeAnnounce.execRequest();
    }

    @Override
    public void onSuccess(BaseRequestMsg baseRequestMsg, String url, int code, String response, List<ActivityInfo> result) {
        if (EmptyUtils.isNotEmpty(result)) {
            List<String> announceTitles = new ArrayList<>();
            for (ActivityInfo activityInfo : result) {
                announceTitles.add(activityInfo.getTitle());
            }
            noticeAfficheTextView.setTextList(announceTitles);
            // The last title is shown as the current text, e.g. with three announcements it is the
            // one at index 2.
            noticeAfficheTextView.setText(announceTitles.get(announceTitles.size() - 1));
            // Scrolling is started only when the view reports it is paused, so a second successful
            // response replaces the list without restarting an already running scroll.
            if (noticeAfficheTextView.isPause()) {
                noticeAfficheTextView.startAutoScroll();
            }
        }
    }

    @Override
    public void inProgress(BaseRequestMsg baseRequestMsg, float v, long l, int i, String s) {

    }

    @Override
    public void onAnalysisResult(BaseRequestMsg baseRequestMsg, String s, int i, String s1, Object o) {

    }

    @Override
    public void onError(BaseRequestMsg baseRequestMsg, String s, int i, Object o, String s1, Object o1) {

    }
}
