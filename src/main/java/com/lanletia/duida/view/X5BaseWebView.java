/*
 * Configures a WebView for script-heavy pages that fit the screen width, and keeps link navigation
 * inside the same view.
 */
package com.lanletia.duida.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 基础WebView：打开js、DOM存储和自适应屏幕，页面里的链接在本控件中打开
 */
public class X5BaseWebView extends WebView {

    public X5BaseWebView(Context context) {
        super(context);
        init();
    }

    public X5BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays pages out at their declared width and zooms out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link in this view instead of
                // handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
