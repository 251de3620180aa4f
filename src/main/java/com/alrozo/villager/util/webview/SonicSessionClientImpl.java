/*
 * Holds a WebView set through bindWebView and forwards Sonic's loadUrl calls to it, ignoring the
 * extra Bundle. bindWebView must run before any load, because loadUrl uses the field directly.
 */
package com.alrozo.villager.util.webview;

import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * 把 Sonic 会话的页面加载到 X5 WebView
 */
public class SonicSessionClientImpl extends SonicSessionClient {

    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        webView.loadUrl(url);
    }
}
