package com.telrivel.florist.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;

/**
 * A web page: BUNDLE_COMMON_WEBVIEW_URL, opened inside the screen, as are the links it follows.
 * With BUNDLE_COMMON_WEBVIEW_SHOWTITLE the bar shows BUNDLE_COMMON_WEBVIEW_TITLE.
 */
public class NongysWebViewActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_webview);
        if (getIntent().getBooleanExtra("BUNDLE_COMMON_WEBVIEW_SHOWTITLE", false)) {
            ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle(getIntent().getStringExtra("BUNDLE_COMMON_WEBVIEW_TITLE"));
        }
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("BUNDLE_COMMON_WEBVIEW_URL"));
    }
}
