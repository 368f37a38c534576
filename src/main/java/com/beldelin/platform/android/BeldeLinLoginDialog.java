package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * 网页登录/用户中心窗口. 页面结束时打开回调URL
 * beldelin://callback?retcode=N&amp;retmsg=...&amp;data=用户JSON, 窗口关闭并把结果交给LoginListener或DialogListener
 */
public class BeldeLinLoginDialog extends Dialog {
    static final String CALLBACK = "beldelin://";
    private final String url;
    private Beldelin.LoginListener loginListener;
    private Beldelin.DialogListener dialogListener;
    private boolean finished = false;

    public BeldeLinLoginDialog(Context context, String url) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.url = url;
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(CALLBACK)) {
                    Bundle values = parseCallback(url);
                    finish(parseInt(values.getString("retcode")), values.getString("retmsg"), values.getString("data"));
                    return true;
                }
                return false;
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish(-1, "cancel", null);
            }
        });
        webView.loadUrl(url);
    }

    public void showLogin(Beldelin.LoginListener listener) {
        loginListener = listener;
        BeldelinUtil.logd("BeldeLinLoginDialog", ":login:" + url);
        show();
    }

    public void showWeb(Beldelin.DialogListener listener) {
        dialogListener = listener;
        BeldelinUtil.logd("BeldeLinLoginDialog", ":web:" + url);
        show();
    }

    private void finish(int retCode, String retMsg, String data) {
        if (finished) {
            return;
        }
        finished = true;
        dismiss();
        if (loginListener != null) {
            String json = "";
            try {
                JSONObject reply = new JSONObject();
                reply.put("retcode", retCode);
                reply.put("retmsg", retMsg);
                if (data != null) {
                    reply.put("data", new JSONObject(data));
                }
                json = reply.toString();
            } catch (Exception e) {
                BeldelinUtil.logd("BeldeLinLoginDialog", ":Parse Json error:" + e.getMessage());
            }
            loginListener.onComplete(retCode, retMsg, new BeldelinEntity(json));
        }
        if (dialogListener != null) {
            dialogListener.onComplete(retCode, retMsg);
        }
    }

    static Bundle parseCallback(String url) {
        int index = url.indexOf('?');
        return BeldelinUtil.decodeUrl(index < 0 ? "" : url.substring(index + 1));
    }

    static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }
}
