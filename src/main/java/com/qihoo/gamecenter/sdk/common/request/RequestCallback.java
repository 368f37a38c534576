package com.qihoo.gamecenter.sdk.common.request;

import org.json.JSONObject;

/**
 * The answer of a request to a 360 server; a cancelled callback ignores it.
 */
public abstract class RequestCallback {
    private volatile boolean cancelled = false;

    public abstract void onGetResult(int code, String message, JSONObject result);

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
