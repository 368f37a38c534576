package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.weibobind;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControllable;

/**
 * The Weibo binding page (extra weibo_bind_url, from the server). When the page ends on its result address
 * (a path ending in bindresult, parameter status) the screen answers {"errno":0,"errmsg":"ok","data":{"status":…}}
 * and closes.
 */
public class WeiBoBindView extends FrameLayout {
    private final Activity activity;
    private final WebView webView;

    public WeiBoBindView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onPage(url);
            }
        });
        addView(webView);
        webView.loadUrl(intent.getStringExtra("weibo_bind_url"));
    }

    boolean onPage(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getPath() == null || !uri.getPath().endsWith("bindresult")) {
            return false;
        }
        String status = uri.getQueryParameter("status");
        ((ActivityControllable) activity).execCallback("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"status\":"
                + (status == null || !status.matches("-?\\d+") ? "0" : status) + "}}");
        activity.finish();
        return false;
    }

    public void onFinish() {
        webView.destroy();
    }
}
