package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentero.framework.webview.WebViewEx;

/**
 * 网页支付页：在WebView中打开支付网址，其它协议的链接交给系统（如支付宝客户端）；
 * 网页以JavaScript回调（宿主给的对象）报告结果，加载失败时显示提示
 */
public class WapPayPage {

    /** 页面上的提示条 */
    static class MessageView extends TextView {
        MessageView(Activity activity) {
            super(activity);
            setVisibility(View.GONE);
            setTextColor(0xffd90000);
        }

        void showMessage(String message) {
            setText(message);
            setVisibility(View.VISIBLE);
        }
    }

    Activity activity;
    MessageView messageView;
    private final WebViewEx webView;
    private final RelativeLayout rootLayout;

    public WapPayPage(Activity activity, Object javaScriptCallback, String callbackName) {
        this.activity = activity;
        rootLayout = new RelativeLayout(activity);
        webView = new WebViewEx(activity);
        webView.setWebViewClient(new WapPayWebViewClient(this, webView));
        if (javaScriptCallback != null) {
            webView.addJavascriptInterface(javaScriptCallback, callbackName);
        }
        rootLayout.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        messageView = new MessageView(activity);
        rootLayout.addView(messageView, new RelativeLayout.LayoutParams(-1, -2));
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public WebViewEx getWebView() {
        return webView;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
