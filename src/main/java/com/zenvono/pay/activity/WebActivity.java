/*
 * Shows the page named by the "url" intent extra in a WebView with a top progress bar, and exposes
 * a JavaScript object "sdk" that lets the page place a phone call or open a link in the browser.
 * loadPage in onCreate uses the webView field that createContentView assigns, so that must run
 * first. The back key walks the WebView history first, and the title comes from the "title" extra.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.Logger;

public class WebActivity extends BaseActivity {
    protected static final String TAG = WebActivity.class.getSimpleName();
    
    ProgressBar progressBar;
    
    WebView webView;
    
    public TextView noDataView;
    
    /**
     * The handler, web client and chrome client are built with this activity during field
     * initialisation, before onCreate runs.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new WebHandler(this);

    protected static void onLoadFinished() {
    }

    WebViewClient webViewClient = new WebClient(this);

    WebChromeClient webChromeClient = new WebChromeProgressClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPage(webView);
    }

    @Override
    protected void onDestroy() {
        webView.clearCache(true);
        webView.clearHistory();
        super.onDestroy();
    }

    public void loadPage(WebView webView) {
        
        String url = getIntent().getStringExtra("url");
        // Only http and https URLs load; any other scheme or a missing extra leaves the WebView
        // blank.
        if ((URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    /**
     * 加载WebView所在的xml布局文件
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final View createContentView() {
        View content = inflateLayout("zenvono_webview");
        progressBar = (ProgressBar) findViewByName(content, "progressBar_top");
        webView = (WebView) findViewByName(content, "webView");
        noDataView = (TextView)findViewByName(content, "tv_noData");
        // JavaScript is on and caching is off so each load comes from the network; scripts may
        // also open windows automatically.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // createJsBridge is called twice, so an override must return a usable object each time;
        // returning null skips the "sdk" binding.
        if (createJsBridge() != null) {
            webView.addJavascriptInterface(createJsBridge(), "sdk");
        }
        return content;
    }

    /**
     * 对返回键进行监听
     */
    @Override
    public void onBackPressed() {
        // Page history is used only while the WebView is visible; otherwise back goes to the
        // activity.
        if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 可重写供内嵌js调用到sdk代码的实现
     */
    public JsBridge createJsBridge() {
        return new SdkBridge();
    }

    public interface JsBridge {

    }

    private final class SdkBridge implements JsBridge {
        
        @JavascriptInterface
        public final void call(String tel) {
            Logger.info(getClassName(), "---拨打电话--");
            // ACTION_CALL dials the number from the page directly and needs the call permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
            startActivity(intent);
        }
        
        @JavascriptInterface
        public final void download(String url) {
            AppUtil.openBrowser(WebActivity.this,url);
        }
    }

    /**
     * 根据title来显示标题
     */
    @Override
    public String getPageTitle() {
        String titleName = getIntent().getStringExtra("title");
        // A title equal to this fixed text also hides the game button before it is returned.
        if ("用户协议".equals(titleName)) {
            hideGameButton();
        }
        return titleName;
    }

    protected void onTitleChanged(String title) {
    }

}
