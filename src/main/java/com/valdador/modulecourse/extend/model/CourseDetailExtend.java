/*
 * Shows a course's detail as a web page inside the model view. initData loads the page for the
 * courseId extra and puts the view into its loading state. The WebViewClient set in setListener
 * reports success once the page finishes loading.
 */
package com.valdador.modulecourse.extend.model;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdador.applibrary.R;
import com.valdador.applibrary.ui.extend.base.BaseModelExtend;
import com.valdador.applibrary.ui.view.webview.MyWebView;

public class CourseDetailExtend extends BaseModelExtend {

    private WebView webView;
    private int courseId;

    @Override
    protected void initView() {
        super.initView();
        webView = ((MyWebView) findViewById(R.id.id_mywebview)).getWebView();
        // The separate progress bar is hidden, and loading state is shown through mModelBaseView
        // instead.
        findViewById(com.valdador.modulecourse.R.id.webview_progress).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        mModelBaseView.setBackgroundColor(Color.WHITE);
        // A missing extra gives course id 0, and that page is still loaded.
        courseId = mIntent.getIntExtra("courseId", 0);
        webView.loadUrl("https://api.course-host.example//course/WebDetail/CourseId/" + courseId);
        mModelBaseView.requestIn();
    }

    @Override
    protected void setListener() {
        super.setListener();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mModelBaseView.requestSucceed(null);
            }
        });
    }
}
