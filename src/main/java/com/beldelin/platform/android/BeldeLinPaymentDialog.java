package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页支付/订单记录窗口. 页面结束时打开回调URL beldelin://callback?retcode=N&amp;retmsg=...,
 * 窗口关闭, 支付窗口再调用 Beldelin.purchaseClose(retcode, retmsg); 按返回键关闭时为 purchaseClose(1, "cancel")
 */
public class BeldeLinPaymentDialog extends Dialog {
    private final boolean isPurchase;
    private boolean finished = false;

    public BeldeLinPaymentDialog(Context context, String url) {
        this(context, url, true);
    }

    public BeldeLinPaymentDialog(Context context, String url, boolean isPurchase) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.isPurchase = isPurchase;
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(BeldeLinLoginDialog.CALLBACK)) {
                    Bundle values = BeldeLinLoginDialog.parseCallback(url);
                    finish(BeldeLinLoginDialog.parseInt(values.getString("retcode")), values.getString("retmsg"));
                    return true;
                }
                return false;
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish(1, "cancel");
            }
        });
        webView.loadUrl(url);
    }

    private void finish(int retCode, String retMsg) {
        if (finished) {
            return;
        }
        finished = true;
        dismiss();
        if (isPurchase) {
            Beldelin.purchaseClose(retCode, retMsg);
        }
    }
}
