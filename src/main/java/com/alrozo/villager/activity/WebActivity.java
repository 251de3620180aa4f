/*
 * Shows the page whose URL arrives in the "content" extra, titled by the "name" extra, inside a
 * web view. A Sonic engine is created once per process, and a session for the URL routes resource
 * loads through the session client; when no session is created the page loads straight into the
 * web view. The web view client hands "tel:" links to the dialer, toggles the progress bar and
 * refuses pages with certificate errors. Back walks the page history before closing, and the
 * session is destroyed with the activity.
 */
package com.alrozo.villager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.util.webview.SonicJavaScriptInterface;
import com.alrozo.villager.util.webview.SonicRuntimeImpl;
import com.alrozo.villager.util.webview.SonicSessionClientImpl;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import org.xutils.view.annotation.ViewInject;

public class WebActivity extends BaseActivity {

    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.progressBar)
    ProgressBar bar;
    /**
     * session manager
     */
    private SonicSession sonicSession;
    private String URL="";
    private String name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_webviiew_title);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // URL and name come only from the launching intent; both must be read before initView,
        // which uses them.
        URL=getIntent().getStringExtra("content");
        System.out.println("weburl"+URL);
        name=getIntent().getStringExtra("name");
        System.out.println("weburl"+name);
        initView();
    }

    @Override
    protected void initView() {
        setTitle( name);
        initWebView();
    }

    private void initWebView() {
        // Creating the engine only when none exists keeps a single engine shared across every
        // opening of this screen.
        if(!SonicEngine.isGetInstanceAllowed())
        {
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }
        // Stays null if createSession returns null, which later selects the plain loadUrl branch.
        SonicSessionClientImpl sonicSessionClient = null;
        // startup sonic session
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSupportLocalServer(true);
        sonicSession = SonicEngine.getInstance().createSession(URL, sessionConfigBuilder.build());
        if (null != sonicSession) {
            sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
        }
        webView.setWebViewClient(new WebViewClient() {
            //拦截拨打电话的链接，其余交给默认处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "tel:" is taken as a call link: "tel:123456" keeps the text
                // after the last colon, "123456", rebuilt as "tel:123456" and opened with
                // ACTION_DIAL, which only prefills the dialer.
                if(url.contains("tel:")) //判断是否为拨打电话链接
                {
                    url=url.substring(url.lastIndexOf(":")+1);
                    Uri uri = Uri.parse("tel:" + url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            //页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                bar.setVisibility(View.VISIBLE); //设置加载条可见

            }

            //页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bar.setVisibility(View.GONE); //设置加载条不可见
                if( null != sonicSession){
                    // Tells the session the page finished so it can complete its own loading
                    // state.
                    sonicSession.getSessionClient().pageFinish( url );
                }
            }

            //网页拦截器请求
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Delegates to the String overload so both request paths share the same session
                // lookup.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            //网页拦截器请求
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if( null == sonicSession){
                    // Returning null lets the web view fetch the resource over the network itself.
                    return null;
                }
                return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling aborts the load on any certificate error instead of proceeding.
                sslErrorHandler.cancel();//拒绝无效证书
            }

        });
        //加载进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                bar.setProgress(newProgress);//设置进度值

            }

        });
        WebSettings webSettings = webView.getSettings();
        //设置webview的一些属性
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The check is strict, so MIXED_CONTENT_NEVER_ALLOW is applied only from API 22 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setBlockNetworkImage(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // The load start time is stored on the intent before it is passed to the JavaScript
        // interface registered as "sonic".
        getIntent().putExtra("loadUrlTime", System.currentTimeMillis() );
        webView.addJavascriptInterface(new SonicJavaScriptInterface(sonicSessionClient, getIntent()), "sonic");

        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // With a session client bound, clientReady triggers loading through Sonic, so loadUrl is
        // called only without a session.
        if (sonicSessionClient != null) {
            sonicSessionClient.bindWebView( webView);
            sonicSessionClient.clientReady();
        } else {
            // default mode
            webView.loadUrl(URL);
        }
    }
    //点击返回上一页面而不是退出浏览器
    @Override
    public void onBackPressed() {
        // Back first moves through the page history and closes the screen only when there is none.
        if (webView.canGoBack()){
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroying and nulling the session ensures the callbacks above see no session after
        // teardown.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }

}
