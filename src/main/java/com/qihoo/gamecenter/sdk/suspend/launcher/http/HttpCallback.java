package com.qihoo.gamecenter.sdk.suspend.launcher.http;

/**
 * Gets the answer of an asynchronous float-window request.
 */
public interface HttpCallback {
    void onResponse(HttpResponse response);
}
