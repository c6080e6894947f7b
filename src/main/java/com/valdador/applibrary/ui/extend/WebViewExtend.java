package com.valdador.applibrary.ui.extend;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdador.applibrary.R;
import com.valdador.applibrary.ui.extend.base.BaseModelExtend;
import com.valdador.applibrary.ui.view.webview.MyWebView;

/**
 * Model extend for pages that show one web page: the model's layout holds a MyWebView with id
 * id_mywebview, and the page URL comes in the "WEBURLPATH" extra (or fragment argument).
 */
public class WebViewExtend extends BaseModelExtend<Object> {

    private static final String WEBURLPATH = "WEBURLPATH";

    protected WebView mWebView;

    @Override
    protected void initView() {
        super.initView();
        MyWebView myWebView = findViewById(R.id.id_mywebview);
        mWebView = myWebView.getWebView();
    }

    @Override
    protected void initData() {
        super.initData();
        String url = getWebUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Ends the page's loading state once the web page has finished loading.
     */
    @Override
    protected void setListener() {
        super.setListener();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mModelBaseView.requestSucceed(null);
            }
        });
    }

    /**
     * The URL from the intent extra, else from the hosting fragment's arguments.
     */
    private String getWebUrl() {
        String url = mIntent != null ? mIntent.getStringExtra(WEBURLPATH) : null;
        if (TextUtils.isEmpty(url) && mFragment != null) {
            Bundle arguments = mFragment.getArguments();
            if (arguments != null) {
                url = arguments.getString(WEBURLPATH);
            }
        }
        return url;
    }
}
