/*
 * Shows the page named by the "url" extra in a full-screen WebView with JavaScript on, and resets
 * AppConfig.show when destroyed.
 */
package com.jl.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jl.sdk.config.AppConfig;

/**
 * 显示 url 指向的页面
 */
public class JlUserinfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        AppConfig.show = false;
        super.onDestroy();
    }
}
