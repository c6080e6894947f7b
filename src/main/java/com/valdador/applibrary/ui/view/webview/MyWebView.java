/*
 * LinearLayout that inflates a layout holding a WebView and a ProgressBar, configures the WebView,
 * and exposes loadUrl and the WebView itself. The constructor inflates the layout, looks up both
 * views, applies the settings, then installs the clients, so all of these are in place before any
 * page loads. Navigation is intercepted: links that start with alipay go to an external app, http
 * links load in this same view, and every other link is swallowed. Page progress drives the bar,
 * and geolocation is granted only to https origins and is never remembered.
 */
package com.valdador.applibrary.ui.view.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valdador.applibrary.R;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

@TargetApi(11)
public class MyWebView extends LinearLayout {
    private WebView mWebView = null;
    private WebSettings settings = null;
    private ProgressBar mProgressBar = null;

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWebView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This view is the inflation root, so both ids are looked up among its own children.
        View inflate = LayoutUtils.inflate(getContext(), R.layout.view_my_webview, MyWebView.this);
        this.mWebView = inflate.findViewById(R.id.id_model_web_view);
        this.mProgressBar = inflate.findViewById(R.id.webview_progress);
        initSettings();
        setListener();
    }

    private void initSettings() {
        settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        //是否开启DOM存储API功能
        settings.setDomStorageEnabled(true);
        //不显示默认的缩放工具
        settings.setDisplayZoomControls(false);
        // Cached resources are used even when expired; the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //是否允许从网络加载图片资源
        settings.setBlockNetworkImage(false);
        //当API大于等于21开始使用混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //setMixedContentMode：设置WebView是否允许同时显示https和http混合内容。
            // MIXED_CONTENT_ALWAYS_ALLOW允许同时显示，MIXED_CONTENT_NEVER_ALLOW不允许同时显示，
            // MIXED_CONTENT_COMPATIBILITY_MODE为兼容模式，当HTTPS主机请求的是HTTP主机时，会拒绝，
            // 反之则不会。此值的优先级低于SOP。5.0以上默认是MIXED_CONTENT_NEVER_ALLOW
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        requestFocus();
        requestFocusFromTouch();
    }

    private void setListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix "alipay" also matches "alipays". These URLs are handed to another
                // app. If no app can open them, the user is told so and the URL is still reported
                // as handled.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        ToastUtils.showShortToast(getContext(), "未安装支付宝,请安装后重试...");
                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    mWebView.loadUrl(url);
                    return true;
                }
                // Any other scheme, for example tel:, is reported as handled, so nothing loads and
                // no app is opened.
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // At 100 the bar resets to 0, so a finished page shows an empty bar and the next
                // load fills it again.
                if (newProgress == 100) {
                    mProgressBar.setProgress(0);
                }
            }

            /**
             * 获取地理定位权限
             * @param origin
             * @param callback
             */
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                boolean secureOrigin = origin != null && origin.toLowerCase().startsWith("https://");
                callback.invoke(origin, secureOrigin, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public WebView getWebView(){
        return this.mWebView;
    }
}
