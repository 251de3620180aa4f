/*
 * Exposes to page scripts one method that reads the long loadUrlTime extra of the Intent passed at
 * construction, giving -1 when that extra is missing.
 */
package com.alrozo.villager.util.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * 网页里以 sonic 名义调用：getLoadUrlTime() 返回开始加载页面的时间（毫秒）
 */
public class SonicJavaScriptInterface {

    private final Intent intent;

    public SonicJavaScriptInterface(SonicSessionClientImpl sessionClient, Intent intent) {
        this.intent = intent;
    }

    @JavascriptInterface
    public long getLoadUrlTime() {
        return intent.getLongExtra("loadUrlTime", -1);
    }
}
