package com.zenvono.pay.net;

import android.app.Activity;

import com.zenvono.pay.util.Logger;

import java.util.Map;

/**
 * 异步请求：参数加密后POST到服务器(HttpUtil.postEncrypted)，没有参数时为GET；
 * 回调在UI线程：onStart → onSuccess(有返回) / onFailure(无返回或出错) → onFinish。
 * send、post、sendRequest、request 为同一请求
 */
public class HttpRequest {

    public void send(Activity activity, String url, ResponseCallback callback, Map params) {
        execute(activity, url, callback, params);
    }

    public void post(Activity activity, String url, ResponseCallback callback, Map params) {
        execute(activity, url, callback, params);
    }

    public void sendRequest(Activity activity, String url, ResponseCallback callback, Map params) {
        execute(activity, url, callback, params);
    }

    public void request(Activity activity, String url, ResponseCallback callback, Map params) {
        execute(activity, url, callback, params);
    }

    public void sendUrlRequest(Activity activity, String url, ResponseCallback callback) {
        execute(activity, url, callback, null);
    }

    String load(String url, Map params) throws Exception {
        return params == null ? HttpUtil.httpGet(url) : HttpUtil.postEncrypted(url, params);
    }

    private void execute(final Activity activity, final String url, final ResponseCallback callback,
            final Map params) {
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = load(url, params);
                } catch (Exception e) {
                    Logger.exception("HttpRequest", e);
                }
                final String result = body;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(url, result);
                        } else {
                            callback.onFailure(url, null);
                        }
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }
}
