package com.zenvono.pay.net;

/**
 * 请求回调，均在UI线程调用：onStart → onSuccess / onFailure → onFinish
 */
public interface ResponseCallback {
    void onSuccess(String url, String body);

    void onFailure(String url, String body);

    default void onStart() {
    }

    default void onFinish() {
    }
}
