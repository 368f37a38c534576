package com.qihoo.gamecenter.sdk.common;

/**
 * The caller's end of an SDK call: gets the result as JSON.
 */
public interface IDispatcherCallback {

    void onFinished(String result);
}
