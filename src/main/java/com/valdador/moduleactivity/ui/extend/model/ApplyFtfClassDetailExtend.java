/*
 * Shows a course detail web page and starts a chat when the service layout is tapped. initData
 * loads the page and puts the view into its loading state. The client installed in setListener
 * reports success once a page finishes, which ends that state.
 */
package com.valdador.moduleactivity.ui.extend.model;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.valdador.applibrary.data.UserInfoManager;
import com.valdador.applibrary.entity.UserInfo;
import com.valdador.applibrary.ui.extend.WebViewExtend;
import com.valdador.applibrary.utils.MeiQiaUtils;
import com.valdador.moduleactivity.R;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;

public class ApplyFtfClassDetailExtend extends WebViewExtend {

    @Override
    protected void initData() {
        // Without a logged-in user the bare address loads with no query. With one, userId and
        // CategoryId are appended unencoded; for example, uid 12 and category 3 give
        // ?userId=12&CategoryId=3.
        StringBuffer sb = new StringBuffer("https://api.exam-app.example/course/facecourse");
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            sb.append("?userId=" + userInfo.getUid()
                    + "&CategoryId=" + userInfo.getCategory());
        }
        mWebView.loadUrl(sb.toString());
        mModelBaseView.requestIn();
    }

    @Override
    protected void setListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after a failed load, so requestSucceed runs for error
                // pages as well.
                mModelBaseView.requestSucceed(null);
            }
        });
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject requestParams, boolean isPost, Object... referObjs) {
        int viewId = view.getId();
        if (R.id.open_service_layout == viewId) {
            // Starts a chat with a fixed label and an empty second argument, then falls through to
            // the base handler like any other click.
            MeiQiaUtils.startMeiChat(getContext(), "面授班包名", "");
        }
        return super.onBeforeEvent(view, eventMessage, requestParams, isPost, referObjs);
    }
}
